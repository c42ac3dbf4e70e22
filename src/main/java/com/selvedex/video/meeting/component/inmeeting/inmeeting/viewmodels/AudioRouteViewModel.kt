/*
 * Exposes one meeting's audio source and audio output route to the UI as LiveData, and passes the
 * user's source and route choices on to the meeting's UI controller. The controller is created for
 * meetingId at construction. Its meeting delegate refreshes the source and debug text on each
 * update. Its route delegate rebuilds the route model and tracks analytics when the route changes.
 * A manager-wide event observer makes the view model leave audio when another device connects
 * audio. onCleared detaches the observer and the route delegate and destroys the controller.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.meeting.util.MeetingAnalytics
import app.state.AudioRouteModel
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EAudioRouteType
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.EAudoRouteChangedReason
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IAudioRoute
import com.selvedex.core.rcv.IAudioRouteDelegate
import com.selvedex.core.rcv.IAudioRouteDescription
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver

/**
 * When isBuiltInReceiverExcluded is true, BUILT_IN_RECEIVER is dropped from every route set this
 * class publishes or switches between.
 */
class AudioRouteViewModel(
    private val meetingId: String,
    private val isBuiltInReceiverExcluded: Boolean
) : ViewModel() {

    private val audioSourceLiveData = MutableLiveData<EAudioSource?>()
    /**
     * Both route models carry the current route, the available routes and whether internet audio
     * is on. routeStateLiveData is refreshed on source and route changes.
     * pendingRouteStateLiveData is published only by switchToOtherRoute, when more than two routes
     * exist.
     */
    private val routeStateLiveData = MutableLiveData<AudioRouteModel>()
    private val pendingRouteStateLiveData = MutableLiveData<AudioRouteModel>()
    private val debugTextLiveData = MutableLiveData<String>()
    private val eventListener = RcvEventListener()
    private val routeDelegate = AudioRouteDelegate()
    private val uiController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiController(meetingId)
    private var audioRoute: IAudioRoute? = null
    /**
     * This is the last route sent to analytics, so a change that lands on the same route is not
     * tracked twice. It starts as null, so the first route change is always tracked.
     */
    private var storedRoute: EAudioRouteType? = null

    /**
     * If the factory returns no controller, every controller call is skipped and the first model
     * has a null route, null routes and isEnable false.
     */
    init {
        RcvMeetingsManager.getInstance().addObserver(eventListener)
        uiController?.setDelegate(ActiveMeetingDelegate())
        audioRoute = uiController?.audioRoute()
        uiController?.audioRoute()?.setAudioRouteDelegate(routeDelegate)
        audioSourceLiveData.value = uiController?.audioSource
        updateRouteState()
    }

    val routeState: LiveData<AudioRouteModel>
        get() = routeStateLiveData

    val pendingRouteState: LiveData<AudioRouteModel>
        get() = pendingRouteStateLiveData

    val audioSourceState: LiveData<EAudioSource?>
        get() = audioSourceLiveData

    val debugText: LiveData<String>
        get() = debugTextLiveData

    /**
     * Only the LiveData changes here; the manager's source stays NONE.
     */
    fun resetAudioSourceIfNone() {
        if (RcvMeetingsManager.getInstance().audioSource == EAudioSource.NONE) {
            audioSourceLiveData.value = EAudioSource.DONT_JOIN_AUDIO
        }
    }

    /**
     * The choice is stored in the manager, not the controller, and holdForNativeCall runs on every
     * call. A null type is still stored, but the LiveData keeps its previous value. Analytics
     * records SPEAKER when no current route is known.
     */
    fun setAudioSource(type: EAudioSource?) {
        RcvMeetingsManager.getInstance().audioSource = type
        RcvMeetingsManager.getInstance().holdForNativeCall()
        type?.let {
            audioSourceLiveData.value = it
        }
        updateRouteState()
        MeetingAnalytics.trackJoinAudioPopup(type, queryCurrentRoute() ?: EAudioRouteType.SPEAKER)
    }

    fun selectRoute(route: EAudioRouteType) {
        // Nothing is refreshed here; routeState changes only through didChangedRoute or the
        // source-changing methods.
        uiController?.audioRoute()?.changeRoute(route, false)
    }

    // With exactly two routes, switch to the other one; with more, publish the choices.
    fun switchToOtherRoute() {
        // With zero or one route, nothing happens.
        val size = availableRoutes?.size ?: 0
        if (size == 2) {
            // For example, with {SPEAKER, BLUETOOTH} and SPEAKER current, only BLUETOOTH is passed
            // to selectRoute.
            availableRoutes?.filter { it != queryCurrentRoute() }
                ?.forEach { selectRoute(it) }
        } else if (size > 2) {
            // The existing pending model object is mutated in place and then set again, which
            // notifies observers even though it is the same instance.
            val model = pendingRouteStateLiveData.value ?: AudioRouteModel()
            model.currentAudioRoute = queryCurrentRoute()
            model.availableAudioRoutes = availableRoutes
            model.isEnable = isInternetAudio()
            pendingRouteStateLiveData.value = model
        }
    }

    /**
     * Unlike setAudioSource, this sets the source on the controller directly and bypasses the
     * manager. RcvEventListener also calls it.
     */
    fun leaveAudio() {
        uiController?.audioSource = EAudioSource.DONT_JOIN_AUDIO
        updateRouteState()
    }

    override fun onCleared() {
        RcvMeetingsManager.getInstance().removeObserver(eventListener)
        // The delegate is removed from the route object captured in init.
        audioRoute?.removeAudioRouteDelegate(routeDelegate)
        uiController?.onDestroy()
        super.onCleared()
    }

    /**
     * This is recomputed on every read. The receiver is removed from the very set the controller
     * returned.
     */
    private val availableRoutes: HashSet<EAudioRouteType>?
        get() {
            val routes = uiController?.audioRoute()?.availableRoutes()
            if (routes != null && isBuiltInReceiverExcluded) {
                routes.remove(EAudioRouteType.BUILT_IN_RECEIVER)
            }
            return routes
        }

    private fun queryCurrentRoute(): EAudioRouteType? = uiController?.audioRoute()?.currentRoute()

    /**
     * Returns false when there is no controller.
     */
    private fun isInternetAudio(): Boolean =
        uiController?.let { it.audioSource == EAudioSource.INTERNET_AUDIO } ?: false

    private fun updateRouteState() {
        // The existing model is reused, so observers that kept the previous value see the same
        // object updated.
        val model = routeStateLiveData.value ?: AudioRouteModel()
        model.currentAudioRoute = queryCurrentRoute()
        model.availableAudioRoutes = availableRoutes
        model.isEnable = isInternetAudio()
        routeStateLiveData.value = model
    }

    private inner class ActiveMeetingDelegate : IActiveMeetingDelegate() {
        public override fun onBreakoutRoomsEventChange(eventType: EBreakoutRoomsEventType?, e: IMeetingError?) {
        }

        public override fun onEndPlayWelcomePrompt() {
        }

        public override fun onMeetingEnded(e: IMeetingError?, controller: IActiveMeetingUiController?) {
        }

        public override fun onError(e: IMeetingError?, controller: IActiveMeetingUiController?) {
        }

        public override fun onMeetingStatusChange(status: ActiveMeetingStatus?) {
        }

        public override fun onUpdate(controller: IActiveMeetingUiController?) {
            // Each value is set only when it differs, which avoids notifying observers with an
            // unchanged value.
            if (audioSourceLiveData.value != uiController?.audioSource) {
                audioSourceLiveData.value = uiController?.audioSource
            }
            if (debugTextLiveData.value != uiController?.debugText) {
                debugTextLiveData.value = uiController?.debugText
            }
        }

        public override fun onMeetingRequirePassword(requirePassword: Boolean, passwordFlag: Boolean) {
        }
    }

    private inner class AudioRouteDelegate : IAudioRouteDelegate() {
        public override fun didBeginInterruption(route: IAudioRoute?) {
        }

        public override fun didEndInterruption(iAudioRoute: IAudioRoute, shouldResume: Boolean) {
        }

        public override fun didChangedRoute(
            audioRoute: IAudioRoute,
            reason: EAudoRouteChangedReason?,
            oRoute: IAudioRouteDescription?,
            nRoute: IAudioRouteDescription?
        ) {
            // The route model is refreshed first. For analytics, a null current route counts as
            // SPEAKER, as in setAudioSource.
            updateRouteState()
            var route = queryCurrentRoute()
            if (route == null) {
                route = EAudioRouteType.SPEAKER
            }
            if (storedRoute != route) {
                MeetingAnalytics.trackSwitchAudioRoute(route)
                storedRoute = route
            }
            // The change is forwarded to the controller after local handling.
            uiController?.onAudioRouteChanged(audioRoute, reason, oRoute, nRoute)
        }
    }

    private inner class RcvEventListener : RcvEventObserver {
        public override fun onRcvEvent(event: RcvEvent) {
            // All other event names are ignored.
            if (event.name == RcvEventName.SET_DISCONNECT_AUDIO_WHEN_OTHER_DEVICE_CONNECT_AUDIO) {
                leaveAudio()
            }
        }
    }

    class AudioRouteViewModelFactory(
        private val meetingId: String,
        private val isBuiltInReceiverExcluded: Boolean
    ) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and an AudioRouteViewModel is always built, so this factory should
         * only be asked for that type.
         */
        public override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AudioRouteViewModel(meetingId, isBuiltInReceiverExcluded) as T
        }
    }
}
