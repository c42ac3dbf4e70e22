/*
 * Binds a banner model's text and hides the view whenever that text is null or empty.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import meeting.state.MeetingPreviewBannerInfo

/** The preview's banner line: shown while the meeting gives a banner text. */
class MeetingPreviewBannerTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun bindBannerModel(model: MeetingPreviewBannerInfo) {
        text = model.bannerText
        // GONE also removes the view from layout, so an empty banner takes no space.
        visibility = if (model.bannerText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
