/*
 * Works out whether the meeting watermark should be visible and publishes that, along with the
 * meeting brand text, as LiveData for the UI. Visibility combines a one-time check of watermark
 * support on the meeting controller with three flags: hidden, suppressed and the video layout
 * mode. Each public setter changes one flag and then recomputes visibility. The brand text is
 * fetched again from the controller each time visibility turns on.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.VideoLayoutMode

class MeetingBrandViewModel(meetingId: String) : ViewModel() {
    private val mActiveMeetingUiController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val mWatermarkVisibleLiveData: MutableLiveData<Boolean?> =
        MutableLiveData<Boolean?>()
    private val mMeetingBrandLiveData: MutableLiveData<String?> =
        MutableLiveData<String?>()
    /**
     * Read once at construction; a null controller yields false, which keeps the watermark hidden
     * for the life of this model.
     */
    private val hasWatermark: Boolean = mActiveMeetingUiController?.hasWaterMark() ?: false

    val watermarkVisible: LiveData<Boolean?> = mWatermarkVisibleLiveData
    val meetingBrand: LiveData<String?> = mMeetingBrandLiveData

    private var watermarkSuppressed: Boolean = false
    private var watermarkHidden: Boolean = false
    private var videoLayoutMode: VideoLayoutMode =
        VideoLayoutMode.GALLERY

    /**
     * LiveData starts with no value, so this first comparison always differs and watermarkVisible
     * gets a non-null value at construction.
     */
    init {
        updateWatermarkVisibility()
    }

    /**
     * Hidden overrides everything, and suppression only counts outside GALLERY. For example,
     * suppressed with a non-gallery layout gives false; switching to GALLERY gives true if not
     * hidden and hasWatermark.
     */
    private fun updateWatermarkVisibility() {
        val visible = !watermarkHidden &&
            hasWatermark &&
            (videoLayoutMode === VideoLayoutMode.GALLERY || !watermarkSuppressed)

        // Publishes only on a change, so observers are not re-notified and the brand is fetched
        // only on a false-to-true transition.
        if (visible != mWatermarkVisibleLiveData.value) {
            mWatermarkVisibleLiveData.value = visible
            if (visible) {
                updateMeetingBrand()
            }
        }
    }

    fun suppressWatermark() {
        watermarkSuppressed = true
        updateWatermarkVisibility()
    }

    fun unsuppressWatermark() {
        watermarkSuppressed = false
        updateWatermarkVisibility()
    }

    /**
     * Public so the brand can also be refreshed while already visible; with no controller it posts
     * null.
     */
    fun updateMeetingBrand() {
        mMeetingBrandLiveData.value = mActiveMeetingUiController?.getMeetingBrand()
    }

    fun hideWatermark() {
        watermarkHidden = true
        updateWatermarkVisibility()
    }

    fun showWatermark() {
        watermarkHidden = false
        updateWatermarkVisibility()
    }

    fun setVideoLayoutMode(uiMode: VideoLayoutMode) {
        videoLayoutMode = uiMode
        updateWatermarkVisibility()
    }

    override fun onCleared() {
        mActiveMeetingUiController?.onDestroy()
        super.onCleared()
    }

    class MeetingBrandViewModelFactory(
        private val meetingId: String
    ) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a MeetingBrandViewModel for the stored meeting id.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return MeetingBrandViewModel(meetingId) as T
        }
    }
}
