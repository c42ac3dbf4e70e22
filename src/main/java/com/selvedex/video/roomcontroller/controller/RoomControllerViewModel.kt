/*
 * Backs the phone-as-room-controller screens by mirroring a room host's meeting status, device
 * states, meeting details and control leader into LiveData, and by forwarding user actions to the
 * host through the personal-device UI controller. At construction it registers its
 * DeviceActionDelegate on that controller and its PhoneControllerListener on the
 * PhoneAsControllerManager singleton. It then seeds the leader, the meeting fields and the screen
 * state; onCleared detaches both. Host callbacks arrive through the delegate and rewrite the
 * matching LiveData, and onHostStatusChange maps each HostMeetingStatus to a ControlScreen. Join,
 * start and share actions emit a connecting IN_MEETING state at once and leave later corrections
 * to host status callbacks.
 */
package com.selvedex.video.roomcontroller.controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.common.utils.ConsumableValue
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IDeviceStatus
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPACFeatureCompatibilityUiController
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.ISpeakerStatus
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.rse.core.RoomConnectionUiController
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.roomcontroller.ControllerAlertError
import com.selvedex.video.roomcontroller.DisconnectType
import com.selvedex.video.roomcontroller.PhoneAsControllerManager
import com.selvedex.video.roomcontroller.RoomControllerEventListener

/**
 * Whether this phone holds control is decided everywhere by isLocalLeader, which compares uniqueId
 * values against the manager's own controlLeader.
 */
class RoomControllerViewModel : ViewModel() {

    /**
     * Always built with non-null strings: each null meeting-info field is replaced by an empty
     * string before construction.
     */
    data class MeetingDetail(val meetingId: String,
                             val meetingName: String,
                             val link: String,
                             val brandName: String)

    // region Private Fields
    private val connectionController = RoomConnectionUiController.create()

    /**
     * Kept as a single instance: init passes it to setDelegate, and onCleared replaces it with
     * null.
     */
    private val delegate = DeviceActionDelegate()

    /**
     * Kept as a single instance so that onCleared passes the same object to removeListener that
     * init passed to addListener.
     */
    private val listener = PhoneControllerListener()

    /**
     * The host-side source for meeting status, device states, meeting info and leader; every user
     * action and query goes through it with an ActionCallback.
     */
    private val pdUiController: IClientPdUiController = RcvUiFactory.createClientPdUiController()
    /**
     * Read only by checkHostFeatures, which just logs its answers.
     */
    private val compatibilityController: IPACFeatureCompatibilityUiController =
        RcvUiFactory.createPACFeatureCompatibilityUiController()
    // endregion

    // region Private LiveData
    private val _controllerState: MutableLiveData<ConsumableValue<ControlState>> = MutableLiveData()
    private val _userName: MutableLiveData<String> = MutableLiveData()
    /**
     * Holds the remote leader to show; set to null when this phone leads or the host reports a
     * null leader.
     */
    private val _controlLeader: MutableLiveData<IControlLeader> = MutableLiveData()
    private val _audioStatus: MutableLiveData<IDeviceStatus> = MutableLiveData()
    private val _videoStatus: MutableLiveData<IDeviceStatus> = MutableLiveData()
    private val _speakerStatus: MutableLiveData<ISpeakerStatus> = MutableLiveData()
    private val _meetingDetail: MutableLiveData<MeetingDetail> = MutableLiveData()
    /**
     * Set only from listener feedback while this phone leads, and cleared again by clearEvents.
     */
    private val _sharingState: MutableLiveData<ControllerAlertError> = MutableLiveData()
    private val _disconnectType: MutableLiveData<DisconnectType> = MutableLiveData()
    /**
     * Set only for non-null events while the host is IN_MEETING and this phone leads; cleared by
     * clearEvents.
     */
    private val _eventName: MutableLiveData<RcvEventName> = MutableLiveData()
    private val _upcomingEvent: MutableLiveData<IUpcomingEvent> = MutableLiveData()
    private val _shareName: MutableLiveData<String> = MutableLiveData()
    /**
     * Carries the last isSuccess from onStateChanged, so true means the most recent reconnect
     * attempt succeeded.
     */
    private val _reconnecting: MutableLiveData<Boolean> = MutableLiveData()
    // endregion

    // region Public LiveData
    val controllerState: LiveData<ConsumableValue<ControlState>> = _controllerState
    val userName: LiveData<String> = _userName
    /**
     * Null here means this phone holds control or no remote leader is known.
     */
    val controlLeader2: LiveData<IControlLeader> = _controlLeader
    val audioStatus: LiveData<IDeviceStatus> = _audioStatus
    val videoStatus: LiveData<IDeviceStatus> = _videoStatus
    val speakerStatus: LiveData<ISpeakerStatus> = _speakerStatus
    val meetingDetail: LiveData<MeetingDetail> = _meetingDetail
    val sharingState: LiveData<ControllerAlertError> = _sharingState
    val disconnectType: LiveData<DisconnectType> = _disconnectType
    val eventName: LiveData<RcvEventName> = _eventName
    val upcomingEvent2: LiveData<IUpcomingEvent> = _upcomingEvent
    val shareName2: LiveData<String> = _shareName
    val reconnecting: LiveData<Boolean> = _reconnecting
    // endregion

    private fun refreshMeetingState() {
        // Takes a one-off snapshot and is called only from init; later changes arrive through the
        // delegate. Null meeting-info strings become empty strings in MeetingDetail, but shareName
        // passes through as is, so it can be null here.
        _userName.value = PhoneAsControllerManager.instance.roomInfoName
        _audioStatus.value = pdUiController.audioStatus
        _videoStatus.value = pdUiController.videoStatus
        _speakerStatus.value = pdUiController.speakerStatus
        _meetingDetail.value =
            MeetingDetail(
                meetingId = pdUiController.meetingInfo.meetId ?: "",
                meetingName = pdUiController.meetingInfo.meetName ?: "",
                link = pdUiController.meetingInfo.meetLink ?: "",
                brandName = pdUiController.meetingInfo.brand ?: ""
            )
        _upcomingEvent.value = pdUiController.upcomingEvent
        _shareName.value = pdUiController.meetingInfo.shareName
    }

    /**
     * Only the three waiting-related statuses map to a mode; any other status, null included,
     * gives NONE. For example MOVE_TO_WAITING_ROOM yields WAITING_ROOM_IN_MEETING.
     */
    private fun toWaitingRoomType(status: HostMeetingStatus?): WaitingRoomMode {
        return when (status) {
            HostMeetingStatus.JOIN_AFTER_HOST -> WaitingRoomMode.JOIN_BEFORE_HOST
            HostMeetingStatus.MOVE_TO_WAITING_ROOM -> WaitingRoomMode.WAITING_ROOM_IN_MEETING
            HostMeetingStatus.WAITING_ROOM -> WaitingRoomMode.WAITING_ROOM_WHEN_JOIN
            else -> WaitingRoomMode.NONE
        }
    }

    /**
     * Returns false whenever the manager has no controlLeader, so with no local leader nothing
     * counts as self-controlled.
     */
    private fun isLocalLeader(leader: IControlLeader): Boolean =
        PhoneAsControllerManager.instance.controlLeader?.let { it.uniqueId == leader.uniqueId } ?: false

    /**
     * Recomputes the whole ControlState from one host status plus the current leader and meeting
     * id. For example VERIFY_PASSWORD gives screen PASSWORD with connecting true, ON_HOLD gives
     * IN_MEETING with connecting false, and null gives PRE_MEETING with waiting mode NONE.
     */
    private fun updateControllerState(status: HostMeetingStatus?) {
        val screen = when (status) {
            HostMeetingStatus.CONNECTING,
            HostMeetingStatus.IN_MEETING,
            HostMeetingStatus.ON_HOLD -> ControlScreen.IN_MEETING
            HostMeetingStatus.VERIFY_PASSWORD, HostMeetingStatus.NEED_PASSWORD -> ControlScreen.PASSWORD
            HostMeetingStatus.JOIN_AFTER_HOST,
            HostMeetingStatus.MOVE_TO_WAITING_ROOM,
            HostMeetingStatus.WAITING_ROOM -> ControlScreen.WAITING_ROOM
            HostMeetingStatus.SHARING_VIEW -> ControlScreen.SHARING_HINT
            HostMeetingStatus.SHARING_START_VIEW -> ControlScreen.SHARING_INFO
            else -> ControlScreen.PRE_MEETING
        }
        // Only these two statuses mark the state as connecting; NEED_PASSWORD shares the PASSWORD
        // screen but is not connecting.
        val connecting = status == HostMeetingStatus.VERIFY_PASSWORD ||
                status == HostMeetingStatus.CONNECTING
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val meetId = pdUiController.meetingInfo.meetId
        val waitingRoomType = toWaitingRoomType(status)
        val newState = ControlState(screen,
            connecting,
            controlledBySelf,
            meetId,
            waitingMode = waitingRoomType)
        // Emits only when the new state differs by equals from the current one (read through
        // peekValue), so a repeated identical status does not wrap a fresh ConsumableValue.
        if (_controllerState.value?.peekValue() != newState) {
            _controllerState.value = ConsumableValue(newState)
        }
        Logger2.debug(TAG,
            "(RoomControllerViewModel.kt:134) updateControllerState $status vs ${_controllerState.value}")
    }

    /**
     * An empty uniqueId means the host has no leader yet. In that case a known room name becomes a
     * placeholder leader carrying only that name; without one the phone tries to take control
     * itself.
     */
    private fun initControlLeader() {
        if (pdUiController.controlLeader.uniqueId.isEmpty()) {
            PhoneAsControllerManager.instance.roomInfoName.let { roomName ->
                if (roomName != null) {
                    _controlLeader.value = IControlLeader("", "", roomName, "")
                } else {
                    takeControl()
                }
            }
        } else {
            // A leader that is this phone is stored as null, matching how onControlLeaderUpdate
            // treats it.
            if (isLocalLeader(pdUiController.controlLeader)) {
                _controlLeader.value = null
            } else {
                _controlLeader.value = pdUiController.controlLeader
            }
        }
    }

    /**
     * Emits a connecting IN_MEETING state without meetId or waiting mode, unconditionally and
     * before the host replies. The next onHostStatusChange replaces it.
     */
    fun joinMeeting(meetingId: String, password: String? = ""){
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:223) joinMeeting Enter $meetingId")
        pdUiController.joinMeeting(meetingId, password, ActionCallback("joinMeeting"))
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val newState = ControlState(ControlScreen.IN_MEETING, true, controlledBySelf)
        _controllerState.value = ConsumableValue(newState)
    }

    /**
     * Does nothing when no upcoming event is cached.
     */
    fun joinUpcomingMeeting() {
        _upcomingEvent.value?.let { upcomingEvent ->
            val meetId = upcomingEvent.meetingId
            joinMeeting(meetId, upcomingEvent.meetingPassword)
        }
    }

    /**
     * Re-queries leader, meeting info, status and upcoming event after a reconnect. Each
     * ActionCallback only logs its boolean result, so refreshed values can reach this class only
     * through the delegate methods.
     */
    private fun handleReconnectSuccess() {
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:255) onReconnectSuccess Enter")
        pdUiController.queryControlLeader(ActionCallback("queryControlLeader"))
        pdUiController.queryMeetingInfo(ActionCallback("queryMeetingInfo"))
        pdUiController.queryMeetingStatus(ActionCallback("queryMeetingStatus"))
        pdUiController.queryUpcomingEvent(ActionCallback("queryUpcomingEvent"))

    }

    /**
     * Changes no local state; the screen moves only when a later host status arrives.
     */
    fun leaveMeeting(){

        Logger2.debug(TAG, "(RoomControllerViewModel.kt:263) leaveMeeting Enter")
        pdUiController.leaveMeeting(ActionCallback("leaveMeeting"))
    }

    /**
     * LiveData hands its last value to each new observer, so nulling these keeps a handled event
     * or feedback from showing again after re-subscription.
     */
    fun clearEvents() {
        _sharingState.value = null
        _eventName.value = null
    }

    /**
     * The value is passed straight through; speakerStatus changes only when onSetSpeakerVolume
     * reports back.
     */
    fun setHostVolume(value: Float){
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:296) setHostVolume Enter")
        pdUiController.setSpeakerVolume(value, ActionCallback("setSpeakerVolume"))
    }

    /**
     * Like joinMeeting, this shows a connecting IN_MEETING state before the host confirms
     * anything.
     */
    fun startMeeting(){
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:211) startMeeting Enter")
        pdUiController.createMeeting(ActionCallback("createMeeting"))
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val newState = ControlState(ControlScreen.IN_MEETING, true, controlledBySelf)
        _controllerState.value = ConsumableValue(newState)
    }

    /**
     * Emits a connecting IN_MEETING state; the sharing screens themselves come only from
     * SHARING_VIEW or SHARING_START_VIEW host statuses.
     */
    fun startSharing(){
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:273) startSharingMeeting Enter")
        pdUiController.startSharingMeeting(ActionCallback("startSharingMeeting"))
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val newState = ControlState(ControlScreen.IN_MEETING, true, controlledBySelf)
        _controllerState.value = ConsumableValue(newState)
    }

    fun stopSharing(){
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:285) stopSharing Enter")
        pdUiController.stopSharing(ActionCallback("stopSharing"))
    }

    /**
     * Sends nothing when the manager has no local leader, so the call from initControlLeader can
     * be a no-op.
     */
    fun takeControl() {
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:167) takeControl enter")
        val leader = PhoneAsControllerManager.instance.controlLeader ?: return
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:169) takeControl setControlLeader: $leader")
        pdUiController.setControlLeader(leader, ActionCallback("setControlLeader"))
    }

    /**
     * Kotlin runs init blocks and property initializers in declaration order. This block must stay
     * below the fields, because pdUiController, delegate, listener and the LiveData must exist
     * before it uses them.
     */
    init {
        pdUiController.setDelegate(delegate)

        PhoneAsControllerManager.instance.addListener(listener)
        // The leader is set before the controller state is computed; both depend on the same
        // pdUiController.controlLeader.
        initControlLeader()
        refreshMeetingState()
        updateControllerState(pdUiController.meetingStatus)
    }

    /**
     * Inverts the controller's current mute flag rather than the LiveData copy, so a mute of true
     * sends false; the displayed state updates through onRequestSetAudioStatus.
     */
    fun toggleAudioMute() {
        pdUiController.setAudioMute(!pdUiController.audioStatus.mute,
            ActionCallback("setAudioMute"))
    }

    fun toggleVideoMute() {
        pdUiController.setVideoMute(!pdUiController.videoStatus.mute,
            ActionCallback("setVideoMute"))
    }

    /**
     * Detaches in the reverse direction of init, so no callback writes to this model's LiveData
     * once it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        pdUiController.setDelegate(null)
        PhoneAsControllerManager.instance.removeListener(listener)
    }

    /**
     * Only logs the compatibility result for each of the three feature codes; it returns nothing
     * and changes no state.
     */
    fun checkHostFeatures() {
        val hostTypes = listOf(FEATURE_B9901, FEATURE_B9902, FEATURE_B9903)
        hostTypes.forEach { hostType ->
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:159) checkHostFeatureList hostType: $hostType  result: ${compatibilityController.isFeatureCompatible(hostType)}")
        }

    }

    /**
     * A null password sends nothing, while an empty string is still forwarded.
     */
    fun continueWithPassword(password: String?) {
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:245) continueWithPassword Enter")
        password?.let { pdUiController.continueJoinMeetWithPwd(it, ActionCallback("continueJoinMeetWithPwd")) }
    }

    /**
     * Disconnects the room and then clears the manager; no LiveData is touched here.
     */
    fun disconnect() {
        Logger2.debug(TAG, "(RoomControllerViewModel.kt:290) disconnect Enter")
        connectionController.disconnectRoom()
        PhoneAsControllerManager.instance.clear()
    }

    /**
     * Purely local screen switch: nothing is sent to the host, and connecting is false.
     */
    fun showJoinWithId() {
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val newState = ControlState(ControlScreen.JOIN_WITH_ID, false, controlledBySelf)
        _controllerState.value = ConsumableValue(newState)
    }

    fun showPreMeeting() {
        val controlledBySelf = isLocalLeader(pdUiController.controlLeader)
        val newState = ControlState(ControlScreen.PRE_MEETING, false, controlledBySelf)
        _controllerState.value = ConsumableValue(newState)
    }

    /**
     * The caller's label is logged with the result; the name argument is not used, and no state
     * changes either way.
     */
    private inner class ActionCallback(private val actionName: String) :
        IPersonalDeviceActionCallback() {
        override fun onAction(name: String?, result: Boolean) {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:451) onAction $actionName $result")
        }
    }

    private inner class PhoneControllerListener : RoomControllerEventListener {
        /**
         * Each event or feedback is dropped unless this phone leads, and events also require the
         * host to be IN_MEETING. The manager is reset with inMeeting in every case, even when
         * nothing is emitted.
         */
        override fun onRcvEvent(rcvEventName: RcvEventName?,
                                feedback: ControllerAlertError?,
                                inMeeting: Boolean) {
            if(rcvEventName != null
                && pdUiController.meetingStatus == HostMeetingStatus.IN_MEETING){
                val leader = pdUiController.controlLeader
                if(isLocalLeader(leader))
                    _eventName.value = rcvEventName
            }
            if(feedback != null){
                val leader = pdUiController.controlLeader
                if(isLocalLeader(leader)) _sharingState.value = feedback
            }
            PhoneAsControllerManager.instance.reset(inMeeting)
        }

        /**
         * Only disconnects are recorded; a later connect leaves the last DisconnectType in place.
         */
        override fun onConnectionChanged(isConnected: Boolean, type: DisconnectType) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:460) onConnectedStateChanged isConnected:$isConnected type:$type")
            if(!isConnected) {
                _disconnectType.value = type
            }
        }

        override fun onStateChanged(isSuccess: Boolean) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:486) onReconnectStateChanged isSuccess = $isSuccess")
            // Both outcomes are stored, but the state is re-queried from the host only on success.
            _reconnecting.value = isSuccess
            if (isSuccess) {
                handleReconnectSuccess()
            }
        }
    }

    private inner class DeviceActionDelegate : IPersonalDeviceActionDelegate() {
        /**
         * A null leader or this phone is stored as null. Otherwise a copy is stored whose empty or
         * null userName falls back to the room name, or to an empty string without one.
         */
        override fun onControlLeaderUpdate(leader: IControlLeader?) {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:315) onControlLeaderUpdate leader:$leader")
            if (leader == null || isLocalLeader(leader)){
                _controlLeader.value = null
            } else  {
                var userName = leader.userName
                if (userName.isNullOrEmpty()) {
                    userName = PhoneAsControllerManager.instance.roomInfoName ?: ""
                }
                _controlLeader.value =
                    IControlLeader(leader.uniqueId, leader.userId, userName, leader.nickname)
                // ControlState carries controlledBySelf, so a PASSWORD screen is rebuilt from the
                // host's current status when another device becomes leader. Other screens keep
                // their stale flag until the next status change.
                val state = _controllerState.value?.peekValue()?.controlScreen
                if(state == ControlScreen.PASSWORD) {
                    updateControllerState(pdUiController.meetingStatus)
                }
            }
        }

        override fun onUpcomingEventChange(event: IUpcomingEvent?) {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:348) onUpcomingEventChange event:$event")
            // A null event is ignored, so the previously cached upcoming event stays available to
            // joinUpcomingMeeting.
            if (event == null) return
            _upcomingEvent.value = event
        }

        override fun onRequestSetAudioStatus(mute: Boolean, lock: Boolean, disable: Boolean) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:343) onRequestSetAudioStatus mute:$mute lock:$lock disable:$disable")
            // Replaces the audio state wholesale with the host's three flags.
            _audioStatus.value = IDeviceStatus(mute, lock, disable)
        }

        override fun onRequestSetVideoStatus(mute: Boolean, lock: Boolean, disable: Boolean) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:358) onRequestSetVideoStatus mute:$mute lock:$lock disable:$disable")
            // Replaces the video state wholesale with the host's three flags.
            _videoStatus.value = IDeviceStatus(mute, lock, disable)
        }

        override fun onContinueJoinMeetingWithPwd(pwd: String?) {
            // Logging only; no state changes for this request.
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:335) onContinueJoinMeetingWithPwd enter")
        }

        override fun onError(errorType: MeetingErrorType?) {
            // Errors are logged and not surfaced through any LiveData.
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:384) onError status:$errorType")
        }

        override fun onHostStatusChange(status: HostMeetingStatus?) {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:388) onHostStatusChange status:$status")
            // The screen state is updated first for every status, then status-specific side data
            // is refreshed. For example CONNECTING calls applyConnectionState(true).
            updateControllerState(status)
            when(status){
                HostMeetingStatus.CONNECTING, HostMeetingStatus.IN_MEETING ->
                    applyConnectionState(status == HostMeetingStatus.CONNECTING)

                HostMeetingStatus.ENDED, HostMeetingStatus.PRE_MEETING ->
                    _upcomingEvent.value = pdUiController.upcomingEvent

                HostMeetingStatus.SHARING_START_VIEW, HostMeetingStatus.SHARING_VIEW ->
                    _shareName.value = pdUiController.meetingInfo.shareName ?: ""

                else -> {}
            }
        }

        /**
         * While connecting, audio and video are shown with their third flag set and the other two
         * cleared, and the speaker status is rebuilt from the current volume and disable values.
         * Once in the meeting, the live statuses are copied. The meeting detail is rebuilt in both
         * cases.
         */
        private fun applyConnectionState(isConnecting: Boolean) {
            if (isConnecting) {
                _speakerStatus.value =
                    ISpeakerStatus(pdUiController.speakerStatus.volume, pdUiController.speakerStatus.disable)
                _audioStatus.value = IDeviceStatus(false, false, true)
                _videoStatus.value = IDeviceStatus(false, false, true)
            } else {
                _speakerStatus.value = pdUiController.speakerStatus
                _audioStatus.value = pdUiController.audioStatus
                _videoStatus.value = pdUiController.videoStatus
            }
            _meetingDetail.value =
                MeetingDetail(
                    meetingId = pdUiController.meetingInfo.meetId ?: "",
                    meetingName = pdUiController.meetingInfo.meetName ?: "",
                    link = pdUiController.meetingInfo.meetLink ?: "",
                    brandName = pdUiController.meetingInfo.brand ?: ""
                )
        }

        /**
         * The status argument is ignored; with null options every detail field becomes an empty
         * string and shareName becomes null.
         */
        override fun onMeetingInfo(status: HostMeetingStatus?, options: IJoinMeetOptions?) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:437) onMeetingInfo status:$status options:$options")
            _meetingDetail.value =
                MeetingDetail(meetingId = options?.meetId ?: "",
                    meetingName = options?.meetName ?: "",
                    link = options?.meetLink ?: "",
                    brandName = options?.brand ?: "")
            _shareName.value = options?.shareName
        }

        override fun onQueryUpcomingEvent() {
            // Logging only; upcoming-event data arrives through onUpcomingEventChange.
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:375) onQueryUpcomingEvent enter")
        }

        override fun onRequestJoinMeeting(meetId: String?, pwd: String?) {
            // Logging only; joining from the phone goes through joinMeeting.
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:363) onRequestJoinMeeting meetId:$meetId")
        }

        override fun onRequestLeaveMeeting(meetingId: String) {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:371) onRequestLeaveMeeting enter")
        }

        override fun onStopSharing() {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:367) onStopSharing enter")
        }

        /**
         * Replaces the speaker state with the host-reported volume and disable flag.
         */
        override fun onSetSpeakerVolume(volume: Float, disable: Boolean) {
            Logger2.debug(TAG,
                "(RoomControllerViewModel.kt:379) onSetSpeakerVolume volume:$volume disable:$disable")
            _speakerStatus.value = ISpeakerStatus(volume, disable)
        }

        override fun onStartSharingMeeting() {
            Logger2.debug(TAG, "(RoomControllerViewModel.kt:430) onStartSharingMeeting enter")
        }
    }

    /**
     * The three feature codes are used only by checkHostFeatures.
     */
    companion object {
        private const val TAG = "RoomControllerViewModel"
        private const val FEATURE_B9901 = "B9901"
        private const val FEATURE_B9902 = "B9902"
        private const val FEATURE_B9903 = "B9903"
    }
}
