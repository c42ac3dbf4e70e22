/*
 * Turns meeting-manager callbacks into a single MeetingStateModel published through LiveData, plus
 * a separate waiting-room visibility flag. Five listeners are registered on the RcvMeetingsManager
 * singleton in init and removed in onDestroy. Each callback calls updateState with only the flags
 * it cares about. updateState reads the connected flag from the manager and publishes only when
 * the model changes. Publishing uses setValue, so the callbacks must arrive on the main thread.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingController
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener
import meeting.state.MeetingStateModel

class MeetingLifeCycleStateUseCase : UseCase {

    /**
     * Listener instances are kept in fields so onDestroy can remove the same objects that init
     * added.
     */
    private val endedListener = MeetingEndedListener()
    private val waitingRoomListener = WaitingRoomListener()
    private val meetingInfoListener = MeetingInfoListener()
    private val breakoutRoomsListener = BreakoutRoomsListener()

    private val stateLiveData: MutableLiveData<MeetingStateModel> = MutableLiveData()
    internal val state: LiveData<MeetingStateModel> = stateLiveData

    private val waitingRoomLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Exposed as mutable, sharing the backing object of waitingRoomLiveData. Within this class it
     * is only ever set to true, by WaitingRoomListener.
     */
    val waitingRoomVisibleLiveData: MutableLiveData<Boolean> = waitingRoomLiveData

    private val rcvEventListener = RcvEventListener()

    init {
        RcvMeetingsManager.getInstance().addErrorListener(endedListener)
        RcvMeetingsManager.getInstance().addJoinCallback(meetingInfoListener)
        RcvMeetingsManager.getInstance().addWaitingRoomStateListener(waitingRoomListener)
        RcvMeetingsManager.getInstance().addRcvEventObserver(rcvEventListener)
        RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(breakoutRoomsListener)
    }

    /**
     * Any flag a caller leaves out is recomputed rather than kept: isInWaitingRoom is re-read from
     * the manager, and the other two reset to false. For example, onBreakoutRoomsClosed yields
     * ended=false, transition=true and waiting taken from the manager.
     */
    fun updateState(
        isMeetingEnded: Boolean = false,
        isInWaitingRoom: Boolean = RcvMeetingsManager.getInstance().isInWaitingRoomState,
        isInBreakoutRoomTransition: Boolean = false,
    ) {
        val isMeetingStarted = RcvMeetingsManager.getInstance().isMeetingStarted
        val meetingState = MeetingStateModel(
            isInWaitingRoom = isInWaitingRoom,
            isMeetingConnected = isMeetingStarted,
            isMeetingEnded = isMeetingEnded,
            isInBreakoutRoomTransition = isInBreakoutRoomTransition,
        )
        // This relies on the model's equals, so repeated identical states don't notify observers
        // again.
        if (stateLiveData.value != meetingState) {
            stateLiveData.value = meetingState
        }
    }

    fun isInBreakoutRoomTransition(): Boolean {
        // Before the first updateState the value is null, and this reads as false; the same holds
        // for the two checks below.
        return stateLiveData.value?.isInBreakoutRoomTransition == true
    }

    fun isInWaitingRoom(): Boolean {
        return stateLiveData.value?.isInWaitingRoom == true
    }

    fun isMeetingConnected(): Boolean {
        return stateLiveData.value?.isMeetingConnected == true
    }

    override fun onDestroy() {
        RcvMeetingsManager.getInstance().removeErrorListener(endedListener)
        RcvMeetingsManager.getInstance().removeJoinCallback(meetingInfoListener)
        RcvMeetingsManager.getInstance().removeWaitingRoomStateListener(waitingRoomListener)
        RcvMeetingsManager.getInstance().removeRcvEventObserver(rcvEventListener)
        RcvMeetingsManager.getInstance().removeBreakoutRoomTransitionListener(breakoutRoomsListener)
    }

    private inner class RcvEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            Logger.info("MeetingLifeCycleStateUseCase", "event name: ${event.name}")
            // Being removed from the waiting room by a moderator is published as the meeting
            // having ended.
            if (event.name == RcvEventName.MODERATOR_HAS_REMOVED_YOU_FROM_WAITING_ROOM) {
                updateState(isMeetingEnded = true)
            }
        }
    }

    private inner class MeetingInfoListener : DefaultMeetingLaunchListener() {
        override fun onMeetingEnded2(meetingInfo: XMeetingInfo) {
            // This clears the waiting-room and transition flags but leaves isMeetingEnded false;
            // only the error and event paths mark the meeting as ended.
            updateState(isInWaitingRoom = false, isInBreakoutRoomTransition = false)
        }
    }

    private inner class BreakoutRoomsListener : BreakoutRoomTransitionListener {

        override fun onBreakoutRoomsClosed() {
            updateState(isInBreakoutRoomTransition = true)
        }

        override fun onBreakoutRoomsEvent(eventType: EBreakoutRoomsEventType, error: IMeetingError?) {
            // A null error makes type() null, so it falls to the else branch and the meeting is
            // marked ended, just like a non-OK status.
            when (error?.type()) {
                MeetingErrorType.STATUS_OK -> {
                    updateState(isInWaitingRoom = false, isInBreakoutRoomTransition = false)
                }
                else -> {
                    updateState(isMeetingEnded = true)
                }
            }
        }

    }

    private inner class WaitingRoomListener : WaitingController.OnWaitingRoomStateChangeListener {

        /**
         * Once set by onWaitingRoomStateChanged, this is never reset, so later mode changes on
         * this listener no longer call updateState.
         */
        private var interrupted = false

        override fun onWaitingRoomStateChanged() {
            Logger.info(LOG_TAG, "enter")
            interrupted = true
            waitingRoomLiveData.value = true
        }

        override fun onWaitingModeChanged(waitingMode: WaitingRoomMode) {
            if (!interrupted) {
                Logger.info(LOG_TAG, "waiting mode = $waitingMode")
                updateState()
            }
        }
    }

    private inner class MeetingEndedListener : MeetingTransitionListener {
        override fun onMeetingEnded(error: IMeetingError?) {
            Logger.info(LOG_TAG, "error type: ${error?.type()}")
            // Both waiting-room error types move the user into the waiting room instead of ending.
            // Any other type, including a null error, ends the meeting.
            if (error?.type() == MeetingErrorType.WAITING_ROOM || error?.type() == MeetingErrorType.MOVED_TO_WAITING_ROOM) {
                updateState(isInWaitingRoom = true)
            } else {
                updateState(isMeetingEnded = true)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "MeetingLifeCycleStateUseCase"
    }
}
