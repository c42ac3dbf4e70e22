/*
 * Prepares a room and follows a meeting join by wrapping a controller from RcvUiFactory,
 * registering a delegate on it at construction and detaching it in onCleared. startPrepareRoom
 * reports whether the room is ready, booked or not in pre-meeting. takeControl and joinMeeting
 * issue controller actions, and their callbacks post joining or connect-error status. While
 * joiningMeeting is set, the delegate turns host status changes into an in-meeting status, and
 * turns errors into an error event followed by a leave.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.handoff

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.EUpcomingEventStatus
import com.selvedex.core.rcv.HostMeetingStatus
import com.selvedex.core.rcv.IClientPdUiController
import com.selvedex.core.rcv.IControlLeader
import com.selvedex.core.rcv.IJoinMeetOptions
import com.selvedex.core.rcv.IPersonalDeviceActionCallback
import com.selvedex.core.rcv.IPersonalDeviceActionDelegate
import com.selvedex.core.rcv.IUpcomingEvent
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.roomcontroller.ControllerAlertError
import com.selvedex.video.roomcontroller.PhoneAsControllerManager

class PrepareRoomViewModel(
    private val isHandOff: Boolean = false
) : ViewModel() {

    private val clientPdUiController: IClientPdUiController = RcvUiFactory.createClientPdUiController()

    /**
     * statusCode is one of the STATUS_ constants. isSuccessful is false for connect error,
     * not-pre-meeting and booked, and true for joining, in-meeting and ready.
     */
    data class PrepareRoomStatus(val isSuccessful: Boolean, val statusCode: Int)

    private val delegate = PrepareRoomDelegate()
    /**
     * Set by joinMeeting and cleared only by onError. While it is false, the delegate ignores
     * errors and host status changes.
     */
    private var joiningMeeting = false

    private val mutableStatus = MutableLiveData<PrepareRoomStatus>()
    val status: LiveData<PrepareRoomStatus>
        get() = mutableStatus

    private val mutableErrorEvent = MutableLiveData<ControllerAlertError>()
    val errorEvent: LiveData<ControllerAlertError>
        get() = mutableErrorEvent

    init {
        clientPdUiController.setDelegate(delegate)
    }

    /**
     * Only the setControlLeader action leads to STATUS_JOINING. A successful joinMeeting or
     * leaveMeeting posts nothing, because the join outcome arrives through the delegate instead.
     */
    private fun handleJoinMeeting(action: String) {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:109) handleJoinMeeting Enter")
        when (action) {
            SET_CONTROL_LEADER_ACTION -> {
                startJoinMeeting()
            }
            else -> {}
        }
    }

    /**
     * Example: an ONGOING upcoming event with meetingId "A" and meetId "B" gives isBooked true and
     * posts (false, 4). The same event in a hand-off, or with meetId "A", posts (true, 5). A null
     * meetId counts as different from any non-null event id.
     */
    private fun handleUpcomingStatus(meetId: String?) {
        val isOngoing = clientPdUiController.upcomingEvent.status == EUpcomingEventStatus.ONGOING
        val isDiverseMeetingId = clientPdUiController.upcomingEvent.meetingId != meetId
        // Another ongoing meeting occupies the room unless this is a hand-off
        val isBooked = isOngoing && isDiverseMeetingId && !isHandOff
        val result = "isBooked = $isBooked  isOngoing = $isOngoing isDiverseMeetingId = $isDiverseMeetingId isHandOff = $isHandOff"
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:78) handleUpcomingStatus $result")
        if (isBooked) {
            postStatus(false, STATUS_BOOKED)
        } else {
            postStatus(true, STATUS_READY)
        }
    }

    private fun onConnectError() {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:116) onConnectError Enter")
        postStatus(false, STATUS_CONNECT_ERROR)
    }

    private fun postError(inMeeting: Boolean, type: MeetingErrorType) {
        mutableErrorEvent.value = ControllerAlertError(inMeeting, type)
    }

    private fun startJoinMeeting() {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:125) startJoinMeeting Enter")
        postStatus(true, STATUS_JOINING)
    }

    /**
     * Assigns through setValue, which LiveData only allows on the main thread.
     */
    private fun postStatus(isSuccessful: Boolean, statusCode: Int) {
        mutableStatus.value = PrepareRoomStatus(isSuccessful, statusCode)
    }

    /**
     * Detaching the delegate keeps the controller from calling into a cleared view model.
     */
    override fun onCleared() {
        super.onCleared()
        clientPdUiController.setDelegate(null)
    }

    fun joinMeeting(meetingId: String, password: String?) {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:50) joinMeeting Enter $meetingId")
        joiningMeeting = true
        clientPdUiController.joinMeeting(meetingId, password, PrepareRoomActionCallback("joinMeeting"))
    }

    fun leaveMeeting() {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:70) leaveMeeting Enter")
        clientPdUiController.leaveMeeting(PrepareRoomActionCallback("leaveMeeting"))
    }

    /**
     * Any status other than PRE_MEETING posts (false, 3) without looking at the upcoming event.
     */
    fun startPrepareRoom(meetingId: String?) {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:40) startPrepareRoom Enter")
        if (clientPdUiController.meetingStatus == HostMeetingStatus.PRE_MEETING) {
            handleUpcomingStatus(meetingId)
        } else {
            postStatus(false, STATUS_NOT_PRE_MEETING)
        }
    }

    /**
     * With no control leader available, it returns without posting, so observers keep their last
     * status.
     */
    fun takeControl() {
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:60) takeControl Enter")
        val controlLeader = PhoneAsControllerManager.instance.controlLeader ?: return
        Logger2.log(TAG, "(PrepareRoomViewModel.kt:62) takeControl setControlLeader: $controlLeader")
        clientPdUiController.setControlLeader(controlLeader,
            PrepareRoomActionCallback(SET_CONTROL_LEADER_ACTION))
    }

    /**
     * On success, actionName is compared with SET_CONTROL_LEADER_ACTION in handleJoinMeeting. Any
     * failure, whatever the action, posts STATUS_CONNECT_ERROR. The code argument is not used.
     */
    private inner class PrepareRoomActionCallback(private val actionName: String) : IPersonalDeviceActionCallback() {
        override fun onAction(code: String?, isSucceed: Boolean) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:99) onAction $actionName isSucceed:$isSucceed")
            if (isSucceed) {
                handleJoinMeeting(actionName)
            } else {
                onConnectError()
            }
        }
    }

    inner class PrepareRoomDelegate : IPersonalDeviceActionDelegate() {
        override fun onControlLeaderUpdate(leader: IControlLeader?) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:136) onControlLeaderUpdate leader:${leader?.userName}")
        }
        override fun onSetSpeakerVolume(volume: Float, isMuted: Boolean) {}
        /**
         * Clearing the flag first means a later error is ignored. The event records whether the
         * host was already in the meeting, and the leave that follows can itself post a connect
         * error if it fails.
         */
        override fun onError(error: MeetingErrorType?) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:184) onError status $error")
            // Errors are only reported while a join is in progress
            if (error != null && joiningMeeting) {
                joiningMeeting = false
                val isInMeeting = clientPdUiController.meetingStatus == HostMeetingStatus.IN_MEETING
                postError(isInMeeting, error)
                leaveMeeting()
            }
        }

        override fun onRequestJoinMeeting(meetId: String?, verifyPassword: String?) {
        }

        override fun onRequestSetVideoStatus(bIsOn: Boolean, bIsForce: Boolean, bIsHost: Boolean) {
        }

        override fun onRequestSetAudioStatus(bIsMute: Boolean, bIsForce: Boolean, bIsHost: Boolean) {
        }

        override fun onQueryUpcomingEvent() {
        }

        override fun onUpcomingEventChange(upcomingEvent: IUpcomingEvent?) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:152) onUpcomingEventChange event:$upcomingEvent")
        }

        override fun onStartSharingMeeting() {
        }

        override fun onStopSharing() {
        }

        override fun onRequestLeaveMeeting(meetId: String) {
        }

        /**
         * Any status other than PRE_MEETING or CONNECTING, null included, posts STATUS_IN_MEETING.
         * The flag stays set, so each later change while joining posts it again.
         */
        override fun onHostStatusChange(status: HostMeetingStatus?) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:196) onHostStatusChange status:$status")
            if (joiningMeeting && status != HostMeetingStatus.PRE_MEETING &&
                status != HostMeetingStatus.CONNECTING
            ) {
                postStatus(true, STATUS_IN_MEETING)
            }
        }

        override fun onMeetingInfo(status: HostMeetingStatus?, options: IJoinMeetOptions?) {
            Logger2.log(TAG, "(PrepareRoomViewModel.kt:213) onMeetingInfo status:$status options:$options")
        }

        override fun onContinueJoinMeetingWithPwd(verifyPassword: String?) {
        }
    }

    /**
     * Ignores modelClass and always builds a PrepareRoomViewModel, so the unchecked cast holds
     * only when that class is requested.
     */
    class PrepareRoomViewModelFactory(
        private val isHandOff: Boolean = false
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return PrepareRoomViewModel(isHandOff) as T
        }
    }

    companion object {
        private const val TAG = "PrepareRoomViewModel"
        const val STATUS_CONNECT_ERROR = 0
        const val STATUS_JOINING = 1
        const val STATUS_IN_MEETING = 2
        const val STATUS_NOT_PRE_MEETING = 3
        const val STATUS_BOOKED = 4
        const val STATUS_READY = 5

        private const val SET_CONTROL_LEADER_ACTION = "setControlLeader"
    }
}
