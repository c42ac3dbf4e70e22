/*
 * Exposes the meeting's recording state, an indicator flag and the recording duration as LiveData,
 * driven by a recording controller obtained from the meeting controller. Construction registers a
 * delegate, then seeds the state from isRecording and reads the duration. Each controller update
 * is mapped to a RecordingState by the delegate, which also recomputes the indicator. Duration
 * changes only when refreshRecordingDuration is called.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.state.RecordingState
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IRecordingDelegate
import com.selvedex.core.rcv.IRecordingUiController
import com.selvedex.core.rcv.MeetingErrorType
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class RecordingViewModel(meetingId: String) : ViewModel() {
    private val mActiveMeetingUiController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val mRecordingUiController: IRecordingUiController? =
        mActiveMeetingUiController?.getRecordingUiController()
    private val mRecordingStateLiveData = MutableLiveData<RecordingState>()
    private val mRecordingIndicatorLiveData = MutableLiveData<Boolean?>()
    private val mRecordingDurationLiveData = MutableLiveData<Long?>()
    val recordingState: LiveData<RecordingState> = mRecordingStateLiveData
    val recordingIndicator: LiveData<Boolean?> = mRecordingIndicatorLiveData
    val recordingDuration: LiveData<Long?> = mRecordingDurationLiveData
    /**
     * Last value passed to setRecordingVisible; the indicator is shown only when this is true.
     */
    private var mRecordingVisible = false

    /**
     * The delegate is registered before seeding, so updates during setup reach the LiveData; the
     * seed is only START_RECORDING or END_RECORDING.
     */
    init {
        mRecordingUiController?.setDelegate(RecordingDelegate())
        mRecordingStateLiveData.value = if (isRecording) {
            RecordingState.START_RECORDING
        } else {
            RecordingState.END_RECORDING
        }
        mRecordingDurationLiveData.value = mRecordingUiController?.getRecordingDuration()
    }

    /**
     * False when there is no recording controller.
     */
    private fun canRecord(): Boolean {
        return mRecordingUiController?.isRecordingEnabled() ?: false
    }

    /**
     * Requests the opposite of the current status and returns the controller's result, or null
     * with no controller.
     */
    fun toggleRecording(): Boolean? {
        return mRecordingUiController?.setRecordingStatus(!isRecording)
    }

    val isRecordingVisible: Boolean
        get() = mRecordingVisible

    val isRecording: Boolean
        get() = mRecordingUiController?.isRecording() ?: false

    override fun onCleared() {
        mActiveMeetingUiController?.onDestroy()
        mRecordingUiController?.setDelegate(null)
        super.onCleared()
    }

    /**
     * Acts only on a change; the indicator also stays off in a breakout room even when recording
     * is allowed.
     */
    fun setRecordingVisible(isRecordingVisible: Boolean) {
        if (isRecordingVisible != mRecordingVisible) {
            mRecordingVisible = isRecordingVisible
            val isVisible = mRecordingVisible && canRecord()
            mRecordingIndicatorLiveData.value =
                isVisible && !RcvMeetingsManager.getInstance().isBreakoutRoom
        }
    }

    fun refreshRecordingDuration() {
        mRecordingDurationLiveData.value = mRecordingUiController?.getRecordingDuration()
    }

    private inner class RecordingDelegate : IRecordingDelegate() {
        /**
         * A null error falls into the else branch. Under STATUS_OK the state changes only when it
         * disagrees with isRecording: a stored START_RECORDING with isRecording false becomes
         * END_RECORDING, but a stored START_ERROR with isRecording false stays as it is.
         */
        override fun onUpdate(controller: IRecordingUiController?, error: IMeetingError?) {
            when (error?.type()) {
                MeetingErrorType.TAP_NO_NETWORK_ERROR -> {
                    mRecordingStateLiveData.setValue(RecordingState.NETWORK_ERROR)
                }
                MeetingErrorType.STATUS_OK -> {
                    if ((mRecordingStateLiveData.value == RecordingState.START_RECORDING) != isRecording) {
                        mRecordingStateLiveData.setValue(
                            if (!isRecording) {
                                RecordingState.END_RECORDING
                            } else {
                                RecordingState.START_RECORDING
                            }
                        )
                    }
                }
                else -> {
                    mRecordingStateLiveData.setValue(
                        if (isRecording) {
                            RecordingState.PAUSE_ERROR
                        } else {
                            RecordingState.START_ERROR
                        }
                    )
                }
            }
            // Recomputed after every update, because the controller's ability to record may have
            // changed.
            mRecordingIndicatorLiveData.value = canRecord() && isRecordingVisible
        }
    }

    class RecordingViewModelFactory(private val meetingId: String) :
        ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a RecordingViewModel for the stored meeting id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RecordingViewModel(meetingId) as T
        }
    }
}
