/*
 * Creates a try-to-join controller for the model's meeting at construction and republishes each
 * status change as LiveData. The controller is destroyed in onCleared.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.ITry2JoinMeetingDelegate
import com.selvedex.core.rcv.ITry2JoinMeetingUiController
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.model.RcvModel

class WaitingRoomViewModel(private val model: RcvModel) : ViewModel() {

    private val mutableErrorLiveData = MutableLiveData<IMeetingError>()

    val errorLiveData: LiveData<IMeetingError>
        get() = mutableErrorLiveData

    private var uiController: ITry2JoinMeetingUiController?

    private val joinDelegate = object : ITry2JoinMeetingDelegate() {
        override fun onJoinMeetingStatusChanged(meetingId: String, error: IMeetingError) {
            // Each change replaces the previous value, so observers see only the latest error.
            mutableErrorLiveData.value = error
        }
    }

    init {
        uiController = RcvUiFactory.createTry2JoinMeetingUiController(
            model.meetingId,
            joinDelegate
        )
    }

    override fun onCleared() {
        uiController?.onDestroy()
    }

    /**
     * Always builds a WaitingRoomViewModel with the given model, whatever class is requested.
     */
    class WaitingRoomViewModelFactory(private val model: RcvModel) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WaitingRoomViewModel(model) as T
        }
    }
}
