/*
 * Emits true on endedState when the watched meeting ends, when it reports a non-OK error, or when
 * the meetings manager reports a breakout room transition. In init, the controller is created with
 * the delegate already attached, and the breakout listener is registered with the manager. On
 * clear, the delegate is detached before the controller is destroyed.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.video.meeting.component.inmeeting.BreakoutRoomTransitionListener
import com.selvedex.core.rcv.ActiveMeetingStatus
import com.selvedex.core.rcv.EBreakoutRoomsEventType
import com.selvedex.core.rcv.IActiveMeetingDelegate
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class MeetingEndViewModel(meetingId: String) : ViewModel() {

    /**
     * Only true is ever posted, and it is never reset. Several of the triggers can post it more
     * than once.
     */
    private val endedSignal = MutableLiveData<Boolean>()
    val endedState: LiveData<Boolean> = endedSignal

    private var uiController: IActiveMeetingUiController? = null
    private val breakoutRoomsListener = object : BreakoutRoomTransitionListener {
        override fun onRoomTransition() {
            endedSignal.value = true
        }
    }
    private val meetingDelegate = object : IActiveMeetingDelegate() {
        override fun onBreakoutRoomsEventChange(
            breakoutRoomsEventType: EBreakoutRoomsEventType?,
            e: IMeetingError?
        ) {
            // unused
        }

        override fun onEndPlayWelcomePrompt() {
            // unused
        }

        override fun onError(e: IMeetingError?, activeMeetingUiController: IActiveMeetingUiController?) {
            // A null error or STATUS_OK does not count as an end.
            if (null != e && e.type() != MeetingErrorType.STATUS_OK) {
                endedSignal.value = true
            }
        }

        override fun onMeetingEnded(
            e: IMeetingError?,
            activeMeetingUiController: IActiveMeetingUiController?
        ) {
            // Any ended callback counts, whatever error it carries.
            endedSignal.value = true
        }

        override fun onMeetingRequirePassword(requirePassword: Boolean, passwordFlag: Boolean) {
        }

        override fun onMeetingStatusChange(meetingStatus: ActiveMeetingStatus) {
            // unused
        }

        override fun onUpdate(activeMeetingUiController: IActiveMeetingUiController?) {
            // unused
        }
    }

    init {
        uiController = RcvUiFactory.createActiveMeetingUiControllerWithDelegate(
            meetingId,
            meetingDelegate
        )
        RcvMeetingsManager.getInstance().addBreakoutRoomTransitionListener(breakoutRoomsListener)
    }

    override fun onCleared() {
        super.onCleared()
        uiController?.setDelegate(null)
        uiController?.onDestroy()
        RcvMeetingsManager.getInstance().setBreakoutRoomStateListener(breakoutRoomsListener)
    }

    class MeetingEndViewModelFactory(private val meetingId: String) : ViewModelProvider.Factory {
        /**
         * modelClass is ignored and a MeetingEndViewModel is always built.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MeetingEndViewModel(meetingId) as T
        }
    }
}
