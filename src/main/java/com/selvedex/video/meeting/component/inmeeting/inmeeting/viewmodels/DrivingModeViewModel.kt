/*
 * Wraps one meeting's driving-mode controller so the screen can activate or deactivate driving
 * mode. Both controllers are created with the view model and may be null, in which case every call
 * does nothing. onCleared detaches the delegate and destroys the driving-mode controller before
 * the meeting controller it was taken from.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IDrivingModeUiController
import com.selvedex.core.rcv.RcvUiFactory

class DrivingModeViewModel(private val meetingId: String) : ViewModel() {
    private val activeMeetingUiController: IActiveMeetingUiController? = run {
        RcvUiFactory.createActiveMeetingUiController(meetingId)
    }
    private val drivingModeUiController: IDrivingModeUiController? = run {
        activeMeetingUiController?.drivingModeUiController
    }

    override fun onCleared() {
        drivingModeUiController?.setDelegate(null)
        drivingModeUiController?.onDestroy()
        activeMeetingUiController?.onDestroy()
        super.onCleared()
    }

    /**
     * Returns null when no driving-mode controller could be obtained.
     */
    fun activateDrivingMode() = drivingModeUiController?.activate()

    fun deactivateDrivingMode() = drivingModeUiController?.deactivate()

    /**
     * Always builds a DrivingModeViewModel for the given meeting id, whatever modelClass is
     * requested.
     */
    class Factory(private val meetingId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DrivingModeViewModel(meetingId) as T
        }
    }
}
