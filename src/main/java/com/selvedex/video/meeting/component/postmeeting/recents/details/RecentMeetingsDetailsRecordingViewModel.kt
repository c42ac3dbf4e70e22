/*
 * Runs a recording deletion through the recents UI controller and reports its progress and outcome
 * through two LiveData values. deleteRecording sets deleteLoading to true and passes the id with
 * one shared callback to the controller. The callback later sets deleteLoading back to false and
 * sets deleteResult to whether the error type is STATUS_OK. A null id skips the controller and
 * publishes false at once, without touching the loading state. The controller and the callback are
 * built lazily on first use and then reused for every later delete.
 */
package com.selvedex.video.meeting.component.postmeeting.recents.details

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecentsMeetingModel
import com.selvedex.core.rcv.IRecentsRecordingDeleteCallback
import com.selvedex.core.rcv.IRecentsUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory

class RecentMeetingsDetailsRecordingViewModel : ViewModel() {
    private val mutableDeleteLoading = MutableLiveData<Boolean>()
    val deleteLoading: LiveData<Boolean> = mutableDeleteLoading

    private val mutableDeleteResult = MutableLiveData<Boolean>()
    val deleteResult: LiveData<Boolean> = mutableDeleteResult

    /**
     * Built on the first deleteRecording call with a non-null id, not when the view model is
     * created.
     */
    private val uiController: IRecentsUiController by lazy {
        RcvUiFactory.createRecentsListUiController()
    }

    private val deleteCallback: IRecentsRecordingDeleteCallback by lazy {
        RecordingDeleteCallback(this)
    }

    fun deleteRecording(recordingId: String?) {
        if (recordingId == null) {
            Log.e(TAG, "The recordingId is null")
            // Observers see this as a failed delete, the same as a controller error.
            mutableDeleteResult.setValue(false)
            return
        }
        mutableDeleteLoading.setValue(true)
        uiController.deleteRecording(recordingId, deleteCallback)
    }

    /**
     * Receives the result of deleting the recording, ends the loading state and
     * publishes whether the deletion succeeded.
     */
    private class RecordingDeleteCallback(
        private val viewModel: RecentMeetingsDetailsRecordingViewModel
    ) : IRecentsRecordingDeleteCallback() {

        override fun didDelete(meeting: IRecentsMeetingModel, error: IMeetingError) {
            Log.i(TAG, "didDelete error.type = ${error.type()}")
            // LiveData.setValue must run on the main thread, so this relies on didDelete being
            // called there.
            viewModel.mutableDeleteLoading.setValue(false)
            // Any error type other than STATUS_OK counts as a failure and publishes false.
            viewModel.mutableDeleteResult.setValue(MeetingErrorType.STATUS_OK == error.type())
        }
    }

    companion object {
        const val TAG = "RecentMeetingsDetailsRecordingViewModel"
    }
}
