/*
 * Declares the callbacks a quality-feedback screen implements: a rate-quality placeholder, plus
 * showing and hiding feedback.
 */
package com.selvedex.video.meeting.component.postmeeting.feedback

import com.selvedex.core.rcv.RateQualityPlaceholderType
import base.BaseView
import ui.ConversationDataView

interface QualityFeedbackView : BaseView, ConversationDataView {
    fun showRateQualityPlaceholder(score: Int, recording: Int, type: RateQualityPlaceholderType)

    fun hideFeedback()

    fun showFeedback()

    /**
     * Defaults to doing nothing, so implementers may skip it.
     */
    fun onSubmitting() {}
}
