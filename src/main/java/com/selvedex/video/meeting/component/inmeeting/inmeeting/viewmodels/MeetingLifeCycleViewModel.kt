/*
 * Drives the in-meeting screen's lifecycle by turning a RcvModel into a start, join or resume call
 * on the RcvMeetingsManager singleton and publishing each outcome as LiveData for the UI to
 * observe. Manager callbacks arrive through private inner listener classes registered in init, and
 * they write into the same LiveData fields as the public methods, so meetingState, uiEvent and
 * meetingInfo are shared by both paths. A caller sets setOnEndAction, calls joinMeeting, and
 * finishes with requestEndMeeting, endMeeting, leaveMeeting or endMeetingWithQualityScreen. Every
 * write uses LiveData.value, which must run on the main thread.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingDeviceSupportConfigs
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingEvent
import com.selvedex.video.meeting.component.inmeeting.inmeeting.MeetingStatus
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultLaunchStateListener
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener
import com.selvedex.video.meeting.component.inmeeting.launcher.LaunchState
import com.selvedex.video.meeting.component.inmeeting.model.MeetingType
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import meeting.parcel.isInstanceOrSoloOrGroup
import meeting.parcel.isJoinType
import app.meeting.util.MeetingAnalytics
import app.meeting.util.MeetingUtil.isCallBlocked
import app.meeting.util.MeetingUtil.isInMeetingOrWebinar
import app.state.CallStatus
import com.selvedex.video.meeting.component.inmeeting.launcher.ErrorEvent
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.video.meeting.component.inmeeting.DurationListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener

class MeetingLifeCycleViewModel : ViewModel() {
    /**
     * Coarse lifecycle stage; requestEndMeeting only offers the end dialog or a normal leave when
     * this equals STARTED, and every other value is treated as an unfinished connection.
     */
    private val meetingState = MutableLiveData<MeetingStatus>()
    private val meetingInfo = MutableLiveData<XMeetingInfo>()
    /**
     * One-shot commands for the UI; LiveData keeps the last value, so an observer that attaches
     * later receives the most recent event again.
     */
    private val uiEvent = MutableLiveData<MeetingEvent>()
    private val durationText = MutableLiveData<String>()
    private val errorEvent = MutableLiveData<ErrorEvent>()
    /**
     * Written both by updateMeetingUnlocked and by lock and unlock events in RcvEventListener.
     */
    private val meetingUnlocked = MutableLiveData<Boolean>()
    /**
     * Set only by the blocking check in joinMeeting, to report whether a call or a meeting stopped
     * the join.
     */
    private val connectionStatus = MutableLiveData<CallStatus>()
    private val meetingListener = MeetingEventListener()
    private val errorListener = MeetingErrorListener()
    private val durationListener = ElapsedTimeListener()
    private val breakoutListener = BreakoutRoomListener()
    private val rcvEventListener = RcvEventListener()

    /**
     * Carries the connected argument of notifyMeetingStarted: true only when joinMeeting resumes
     * an AlreadyJoinedMeeting.
     */
    private var meetingStartedFlag = MutableLiveData<Boolean>()
    private val joinWithVideo = MutableLiveData<Boolean>()
    val joinWithVideoState: LiveData<Boolean> = joinWithVideo

    /**
     * Although lazy, it is read in init, so it is created while the ViewModel is constructed.
     */
    private val deviceSupportConfigs by lazy { WaitingRoomErrorCallback() }
    /**
     * Held so onCleared can cancel the device-info load if it is still running.
     */
    private var initJob: Job? = null

    /**
     * Latch that lets a non-waiting-room error show the quality screen at most once per ViewModel.
     */
    private var qualityScreenShown = false
    /**
     * Runs before each end path (end, leave, quality-screen end, interrupt in requestEndMeeting);
     * the UI supplies it through setOnEndAction.
     */
    private var onEndAction: (() -> Unit)? = null

    /**
     * Sticky once set by E2EE_NEED_UPGRADE; it suppresses the quality screen in
     * WaitingRoomErrorCallback.
     */
    private var e2eeNeedUpgrade = false

    fun getMeetingUnlockedLiveData(): LiveData<Boolean> {
        return meetingUnlocked
    }

    fun getMeetingStartedLiveData(): LiveData<Boolean> {
        return meetingStartedFlag
    }

    init {
        // Registers the listeners that feed this ViewModel; onCleared undoes this block, and the
        // duration listener is added later by notifyMeetingStarted.
        RcvMeetingsManager.instance.apply {
            addJoinCallback(meetingListener)
            removeListener(errorListener)
            addObserver3(rcvEventListener)
            addErrorListener(deviceSupportConfigs)
            addBreakoutRoomTransitionListener(breakoutListener)
        }

        onEndAction = null
    }

    fun initDeviceSupportConfigs(context: Context) {
        // Runs in a standalone scope on the main dispatcher rather than a lifecycle-bound one, so
        // its only cancellation point is initJob in onCleared.
        initJob = CoroutineScope(Dispatchers.Main).launch {
            MeetingDeviceSupportConfigs.loadDeviceInfo(context)
        }
    }

    /**
     * onEndAction runs before the manager ends the meeting; the UI receives SHOW_QUALITY_SCREEN
     * before the END state.
     */
    fun endMeetingWithQualityScreen() {
        onEndAction?.invoke()
        RcvMeetingsManager.instance.endMeeting()
        uiEvent.value = MeetingEvent.SHOW_QUALITY_SCREEN
        meetingState.value = MeetingStatus.END
    }

    /**
     * Same ordering as endMeetingWithQualityScreen but leaves through leaveActiveMeeting and emits
     * no UI event.
     */
    fun endMeeting(context: Context) {
        onEndAction?.invoke()
        RcvMeetingsManager.instance.leaveActiveMeeting(context)
        meetingState.value = MeetingStatus.END
    }

    fun setConnectingState(rcvModel: RcvModel) {
        joinWithVideo.value = rcvModel.waitingRoomEnabled
        meetingState.value = MeetingStatus.CONNECTING
    }

    /**
     * A null waitingRoomEnabled is passed as false.
     */
    private fun startInstanceMeeting(meetingModel: RcvModel) {
        RcvMeetingsManager.instance.startInstanceMeeting(
            meetingModel.waitingRoomEnabled == true,
        )
    }

    /**
     * Starts with personalMeetingId; if it is null nothing is started and the state becomes
     * INTERRUPT.
     */
    private fun start1v1Meeting(meetingModel: RcvModel) {
        meetingModel.personalMeetingId
            ?.let {
                RcvMeetingsManager.instance.startSoloMeeting(
                    it,
                    meetingModel.waitingRoomEnabled == true
                )
            }
        ?: run {
            Logger2.i(
                TAG,
                StringBuffer().append("(MeetingControlViewModel.kt:124) start1v1Meeting ")
                    .append("The contactId is null.").toString(),
            )
            setInterruptState()
        }
    }

    /**
     * Uses hostId as the group id; a null id gives INTERRUPT instead of a start request.
     */
    private fun startGroupMeeting(meetingModel: RcvModel) {
        val groupId = meetingModel.hostId
        val waitingRoomEnabled = meetingModel.waitingRoomEnabled == true
        if (groupId != null) {
            RcvMeetingsManager.instance.startGroupMeeting(groupId, waitingRoomEnabled)
        } else {
            Logger2.i(
                TAG,
                StringBuffer().append("(MeetingControlViewModel.kt:135) startGroupMeeting ")
                    .append("The group Id is null.").toString(),
            )
            setInterruptState()
        }
    }

    /**
     * Preserves meeting data, moves to STARTED and attaches the duration listener so durationText
     * begins updating; setInterruptState and onCleared detach it again.
     */
    private fun notifyMeetingStarted(connected: Boolean) {
        Logger2.d(
            TAG,
            StringBuffer().append("(MeetingControlViewModel.kt:156) notifyMeetingStarted ")
                .append("notifyMeetingStarted").toString(),
        )
        RcvMeetingsManager.instance.preserveMeetingData()
        meetingState.value = MeetingStatus.STARTED
        RcvMeetingsManager.instance.addReadyListener(durationListener)
        meetingStartedFlag.value = connected
    }

    /**
     * A missing or empty meetingId is filled from the manager; if both are empty the state stays
     * CONNECTING. The hold check runs either way.
     */
    private fun handleJoiningMeeting(meetingModel: RcvModel, connected: Boolean) {
        if (meetingModel.meetingId.isNullOrEmpty()) {
            meetingModel.meetingId = RcvMeetingsManager.instance.meetingId
        }
        if (meetingModel.meetingId.isNullOrEmpty().not()) {
            notifyMeetingStarted(connected)
        }
        if (RcvMeetingsManager.instance.isOnHold) {
            uiEvent.value = MeetingEvent.HOLD_MEETING
        }
    }

    /**
     * Also detaches the duration listener so durationText stops changing after an interrupt.
     */
    private fun setInterruptState() {
        meetingState.value = MeetingStatus.INTERRUPT
        RcvMeetingsManager.instance.removeReadyListener(durationListener)
    }

    private fun tryJoinMeeting(meetingModel: RcvModel) {
        val success = RcvMeetingsManager.instance.joinMeetingFromModel(meetingModel)
        if (success.not()) {
            setInterruptState()
        }
    }

    /**
     * Only asks the manager to resume from hold; no LiveData is changed here.
     */
    fun cancelMeetingJoin() {
        RcvMeetingsManager.instance.resumeFromHold()
    }

    /**
     * Also reached from RcvEventListener for the matching event, so both routes emit the same UI
     * event.
     */
    fun enterLowPowerMode() {
        RcvMeetingsManager.instance.setNativeLowPowerMode(false)
        uiEvent.value = MeetingEvent.ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NO_VERY_LOW
    }

    fun joinMeeting(context: Context, rcvModel: RcvModel) {
        // CONNECTING is published before anything else, so a missing meetingType moves CONNECTING
        // straight to INTERRUPT.
        setConnectingState(rcvModel = rcvModel)
        val meetingType = rcvModel.meetingType ?: kotlin.run {
            setInterruptState()
            return
        }

        // A call or meeting already in progress blocks starting a new one.
        fun hasBlockingCall(): Boolean {
            // The three resume types skip both checks. Because || short-circuits,
            // isInMeetingOrWebinar is evaluated only when isCallBlocked is false, so
            // connectionStatus reports at most one reason: a blocked call gives CALL_IN_PROGRESS
            // and the meeting check never runs.
            return (
                meetingType != MeetingType.JoinV2VMeeting &&
                    meetingType != MeetingType.AlreadyJoinedMeeting &&
                    meetingType != MeetingType.IsJoiningMeeting
                ) &&
                (
                    isCallBlocked().let {
                        if (it) {
                            connectionStatus.value = CallStatus.CALL_IN_PROGRESS
                        }
                        it
                    } ||
                        isInMeetingOrWebinar().let {
                            if (it) {
                                connectionStatus.value = CallStatus.MEETING_IN_PROGRESS
                            }
                            it
                        }
                    )
        }
        // A blocked join returns with meetingState left at CONNECTING and meetingType unchanged.
        if (hasBlockingCall()) return
        when (meetingType) {
            MeetingType.GroupMeeting -> {
                startGroupMeeting(rcvModel)
            }
            MeetingType.SoloMeeting -> {
                start1v1Meeting(rcvModel)
            }
            MeetingType.InstanceMeeting -> {
                startInstanceMeeting(rcvModel)
            }
            MeetingType.JoinGroupMeeting,
            MeetingType.JoinMeeting,
            MeetingType.JoinV2VMeeting,
            -> {
                tryJoinMeeting(rcvModel)
            }
            MeetingType.IsJoiningMeeting -> {
                handleJoiningMeeting(rcvModel, false)
            }
            MeetingType.AlreadyJoinedMeeting -> {
                handleJoiningMeeting(rcvModel, true)
            }
            else -> {}
        }
        // Re-tags the model after any attempt, even one that ended in INTERRUPT, so calling
        // joinMeeting again with the same model goes through handleJoiningMeeting instead of
        // starting or joining a second time.
        if (meetingType.isJoinType() ||
            meetingType.isInstanceOrSoloOrGroup()
        ) {
            rcvModel.meetingType = MeetingType.IsJoiningMeeting
        }
    }

    /**
     * Writes only on a real change so observers are not notified twice with the same value.
     */
    fun updateMeetingUnlocked() {
        val updated = !RcvMeetingsManager.instance.isMeetingAllowJoin
        if (meetingUnlocked.value != updated) {
            meetingUnlocked.value = updated
        }
    }

    fun setOnEndAction(callback: (() -> Unit)?) {
        onEndAction = callback
    }

    fun refreshJoinWithVideo() {
        joinWithVideo.value = RcvMeetingsManager.instance.isE2eeEnabled()
    }

    /**
     * Mirrors the registrations in init, also detaches the duration listener added by
     * notifyMeetingStarted, and cancels the device-info load.
     */
    override fun onCleared() {
        super.onCleared()
        RcvMeetingsManager.instance.apply {
            removeJoinCallback(meetingListener)
            addListener(errorListener)
            removeObserver3(rcvEventListener)
            removeReadyListener(durationListener)
            removeErrorListener(deviceSupportConfigs)
            setBreakoutRoomStateListener(breakoutListener)
        }
        initJob?.cancel()
    }

    /**
     * Chooses between asking the user and leaving directly. Example: a host with leave options, a
     * PSTN participant, or anyone in a breakout room gets SHOW_END_DIALOG; a plain attendee is
     * tracked and leaves through endMeeting. Before STARTED, the join is interrupted instead.
     */
    fun requestEndMeeting(context: Context) {
        if (meetingState.value == MeetingStatus.STARTED) {
            val isHostOrModerator = RcvMeetingsManager.instance.isHost == true ||
                RcvMeetingsManager.instance.isLocalModerator == true
            val canShowLeaveOptions = RcvMeetingsManager.instance.canShowLeaveOptions()
            val isHostBreakoutRoomCase =
                RcvMeetingsManager.instance.isBreakoutRoom ||
                    (RcvMeetingsManager.instance.isHost == true && RcvMeetingsManager.instance.isBreakoutRoomOpened)
            // && binds tighter than ||, so this reads (host or moderator with leave options) or
            // PSTN participant or breakout case.
            if (isHostOrModerator && canShowLeaveOptions ||
                RcvMeetingsManager.instance.isPstnParticipant ||
                isHostBreakoutRoomCase
            ) {
                uiEvent.value = MeetingEvent.SHOW_END_DIALOG
            } else {
                MeetingAnalytics.trackLeaveMeeting()
                endMeeting(context)
            }
        } else {
            // onEndAction runs before the manager interrupts, and setInterruptState then removes
            // the duration listener.
            onEndAction?.invoke()
            RcvMeetingsManager.instance.interruptMeeting()
            setInterruptState()
        }
    }

    fun getDurationTextLiveData(): LiveData<String> {
        return durationText
    }

    fun getErrorEventLiveData(): LiveData<ErrorEvent> {
        return errorEvent
    }

    fun getUiEventLiveData(): LiveData<MeetingEvent> {
        return uiEvent
    }

    fun getMeetingInfoLiveData(): LiveData<XMeetingInfo> {
        return meetingInfo
    }

    fun getMeetingStateLiveData(): LiveData<MeetingStatus> {
        return meetingState
    }

    fun getConnectionStatusLiveData(): LiveData<CallStatus> {
        return connectionStatus
    }

    /**
     * Leaves while keeping the telephone connection, running onEndAction first and then publishing
     * END.
     */
    fun leaveMeeting(context: Context) {
        onEndAction?.invoke()
        RcvMeetingsManager.instance.leaveWithTelephoneConnected(context)
        meetingState.value = MeetingStatus.END
    }

    private inner class MeetingEventListener : DefaultMeetingLaunchListener() {

        /**
         * meetingInfo is set before uiEvent, and setValue dispatches synchronously, so an observer
         * reacting to BEEN_DENIED can already read the new info.
         */
        override fun onMeetingInfoReceived(meetingInfo: XMeetingInfo) {
            super.onMeetingInfoReceived(meetingInfo)
            Logger2.e(
                TAG,
                StringBuffer().append("(MeetingControlViewModel.kt:339) onMeetingBeenDenied ")
                    .append("onMeetingBeenDenied").toString(),
            )
            this@MeetingLifeCycleViewModel.meetingInfo.value = meetingInfo
            uiEvent.value = MeetingEvent.BEEN_DENIED
            meetingState.value = MeetingStatus.END
        }

        override fun onLaunchCanceled() {
            super.onLaunchCanceled()
            // A cancelled launch is reported to the UI as a password request.
            meetingState.value = MeetingStatus.REQUIRE_PASSWORD
        }

        override fun onLaunchFinished() {
            super.onLaunchFinished()
            meetingState.value = MeetingStatus.PASSWORD_ACCEPTED
        }

        /**
         * Calls setSessionId, then notifyMeetingStarted(false), so the state becomes STARTED with
         * meetingStartedFlag false and the duration listener attached; the info is published
         * afterwards.
         */
        override fun onMeetingEnded2(meetingInfo: XMeetingInfo) {
            super.onMeetingEnded2(meetingInfo)
            RcvMeetingsManager.instance.setSessionId()
            notifyMeetingStarted(false)
            this@MeetingLifeCycleViewModel.meetingInfo.value = meetingInfo
        }

        override fun onWaitingRoomModeChanged(
            meetingInfo: XMeetingInfo,
            mode: WaitingRoomMode,
        ) {
            super.onWaitingRoomModeChanged(meetingInfo, mode)
            val modeStr = "onMeetingEnterWaitingRoom, mode:$mode"
            Logger2.e(
                TAG,
                StringBuffer().append("(MeetingControlViewModel.kt:326) onMeetingEnterWaitingRoom ")
                    .append(modeStr).toString(),
            )
            this@MeetingLifeCycleViewModel.meetingInfo.value = meetingInfo
            // Only the two named modes map to their own events; any other mode is shown as
            // WAITING_ROOM_DURING_JOIN.
            uiEvent.value = when (mode) {
                WaitingRoomMode.WAITING_ROOM_IN_MEETING -> MeetingEvent.WAITING_ROOM_IN_MEETING
                WaitingRoomMode.JOIN_BEFORE_HOST -> MeetingEvent.JOIN_BEFORE_HOST
                else -> MeetingEvent.WAITING_ROOM_DURING_JOIN
            }
            meetingState.value = MeetingStatus.END
        }
    }

    private inner class MeetingErrorListener : DefaultLaunchStateListener() {
        override fun onStateError(error: IMeetingError, state: LaunchState) {
            super.onStateError(error, state)
            // STATUS_OK is ignored. TAP_NOT_FOUND_CALL_ERROR interrupts quietly with no
            // errorEvent, and every other type publishes ERROR first and then the ErrorEvent with
            // its launch state.
            when (error.type()) {
                MeetingErrorType.STATUS_OK -> {}
                MeetingErrorType.TAP_NOT_FOUND_CALL_ERROR -> {
                    RcvMeetingsManager.instance.interruptMeeting()
                    setInterruptState()
                }
                else -> {
                    RcvMeetingsManager.instance.interruptMeeting()
                    meetingState.value = MeetingStatus.ERROR
                    errorEvent.value = ErrorEvent(error, state)
                }
            }
        }
    }

    private inner class RcvEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            // Event names not listed here are ignored.
            when (event.name) {
                RcvEventName.ONHOLD_MEETING -> uiEvent.value = MeetingEvent.HOLD_MEETING
                RcvEventName.UNHOLD_MEETING -> uiEvent.value = MeetingEvent.UNHOLD_MEETING
                RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED -> meetingUnlocked.value = true
                RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED -> meetingUnlocked.value = false
                RcvEventName.E2EE_NEED_UPGRADE -> {
                    // Recorded before the UI event so a later meeting error will not show the
                    // quality screen over the upgrade prompt.
                    e2eeNeedUpgrade = true
                    uiEvent.value = MeetingEvent.E2EE_NEED_UPGRADE
                }
                RcvEventName.ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_VERY_LOW ->
                    uiEvent.value = MeetingEvent.ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_VERY_LOW
                RcvEventName.ENTER_NATIVE_LOW_POWER_MODE_AND_POWER_NO_VERY_LOW -> enterLowPowerMode()
                else -> {}
            }
        }
    }

    private inner class ElapsedTimeListener : DurationListener {
        override fun onElapsedTime(milliseconds: Long) {
            // Each tick from the manager replaces the text, so the displayed duration is only as
            // fresh as the last callback.
            durationText.value = DurationFormatter.formatDuration(milliseconds)
        }
    }

    private inner class BreakoutRoomListener : BreakoutRoomTransitionListener {
        override fun onBreakoutRoomTransition() {
            uiEvent.value = MeetingEvent.BREAK_OUT_ROOM_TRANSITION
        }
    }

    private inner class WaitingRoomErrorCallback : MeetingTransitionListener {
        override fun onMeetingError(error: IMeetingError?) {
            // A null error has a null type and takes the first branch like any non-waiting-room
            // error.
            val type = error?.type()
            // Waiting-room errors emit WAITING_ROOM_IN_MEETING every time. Any other error emits
            // the quality screen once, and only if no E2EE upgrade is pending. A repeat returns
            // before END is published again.
            if (type != MeetingErrorType.WAITING_ROOM && type != MeetingErrorType.MOVED_TO_WAITING_ROOM) {
                if (qualityScreenShown) {
                    return
                }
                qualityScreenShown = true
                if (!e2eeNeedUpgrade) {
                    uiEvent.value = MeetingEvent.SHOW_QUALITY_SCREEN
                }
            } else {
                uiEvent.value = MeetingEvent.WAITING_ROOM_IN_MEETING
            }
            meetingState.value = MeetingStatus.END
        }
    }

    companion object {
        private const val TAG = "MeetingLifeCycleStateViewModel"
    }
}
