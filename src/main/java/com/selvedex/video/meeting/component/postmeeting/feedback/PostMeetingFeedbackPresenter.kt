/*
 * Drives the post-meeting quality rating UI. showFeedbackForMeeting builds an active-meeting UI
 * controller for the given meeting id and shows the rating placeholder only when that controller's
 * rate-quality controller is ready; otherwise it hides feedback. submitRating sends the rating
 * through the same controller, and the send callback tells the view to show feedback. While the
 * placeholder is up, a join listener registered on RcvMeetingsManager hides feedback when meeting
 * info or an item update arrives. release removes that listener and destroys the controller.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.IRateQualityCallback
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.launcher.DefaultMeetingLaunchListener

class PostMeetingFeedbackPresenter(val view: QualityFeedbackView) {
    /**
     * This stays null until showFeedbackForMeeting runs. Until then, submitRating and release
     * reach it only through safe calls and do nothing with it.
     */
    private var controller: IActiveMeetingUiController? = null

    private fun registerMeetingCallback() {
        RcvMeetingsManager.getInstance().addJoinCallback(this.meetingEndCallback)
    }

    private fun unregisterMeetingCallback() {
        RcvMeetingsManager.getInstance().removeJoinCallback(this.meetingEndCallback)
    }

    /**
     * The callback is built lazily once, so every send reuses one instance. It calls showFeedback
     * whatever the success flag is.
     */
    private val rateQualityCallback: IRateQualityCallback by lazy {
        object : IRateQualityCallback() {
            override fun didSendFeedback(success: Boolean) {
                this@PostMeetingFeedbackPresenter.view.showFeedback()
            }
        }
    }

    /**
     * Because the listener is lazy, it is one instance. That lets removeJoinCallback in release
     * get the same object that addJoinCallback received.
     */
    private val meetingEndCallback: DefaultMeetingLaunchListener by lazy {
        object : DefaultMeetingLaunchListener() {
            override fun onMeetingInfoReceived(meetingInfo: XMeetingInfo) {
                super.onMeetingInfoReceived(meetingInfo)

                this@PostMeetingFeedbackPresenter.view.hideFeedback()
            }

            override fun onMeetingItemUpdated(meetingWrapper: IMeetingItemWrapper) {
                super.onMeetingItemUpdated(meetingWrapper)

                this@PostMeetingFeedbackPresenter.view.hideFeedback()
            }
        }
    }

    fun submitRating(rating: Int, reason: String?) {
        // The view enters its submitting state before the send, even when no controller exists.
        view.onSubmitting()
        controller?.rateQualityController?.sendRate(
            rating,
            reason,
            CallbackWrappers.wrapRateQuality(rateQualityCallback, view)
        )
    }

    fun showFeedbackForMeeting(meetingId: String) {
        controller = ControllerFacade.createActiveMeetingUi(meetingId, null, view)
        // Inside this block, controller names the rate-quality controller, not the field. A null
        // meeting controller or a null rate-quality controller both end in the run branch, which
        // hides feedback.
        controller?.rateQualityController?.let { controller ->
            if (controller.isReadyForSending) {
                registerMeetingCallback()
                view.showRateQualityPlaceholder(
                    controller.minimumStarsForImmediatelySend,
                    controller.maximumStarsForText,
                    controller.placeholderType
                )
            } else {
                view.hideFeedback()
            }
        } ?: run { view.hideFeedback() }
    }

    fun release() {
        // The listener is removed before the controller is destroyed.
        unregisterMeetingCallback()
        controller?.destroyMeeting()
    }
}
