/*
 * Builds the UI controller for one meeting and decides once, at construction, whether the
 * send-feedback option is shown, exposing that choice as LiveData. The controller is released when
 * the ViewModel is cleared. The nested factory lets ViewModelProvider build the model with a
 * meeting id.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.common.branding.BrandFeature
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.common.branding.DynamicAppHelper
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.RcvUiFactory

class ActiveMeetingViewModel(meetingId: String) : ViewModel() {
    private val meetingUiController: IActiveMeetingUiController? = RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val _feedbackEnabled = MutableLiveData<Boolean>()
    val feedbackEnabled: LiveData<Boolean>
        get() = _feedbackEnabled

    init {
        // True only when the brand counts as the default app and the feedback feature flag is on;
        // with no controller the brand passed is null.
        _feedbackEnabled.value = DynamicAppHelper.isDefaultAppId(meetingUiController?.meetingBrand) &&
            DynamicAppConfig.isEnabled(BrandFeature.RESOURCE_CENTER_ENABLE_RCV_SEND_FEEDBACK)
    }

    override fun onCleared() {
        meetingUiController?.onDestroy()
        super.onCleared()
    }

    class ActiveMeetingViewModelFactory(private val meetingId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The requested modelClass is not checked; the cast is unchecked.
            return ActiveMeetingViewModel(meetingId) as T
        }
    }
}
