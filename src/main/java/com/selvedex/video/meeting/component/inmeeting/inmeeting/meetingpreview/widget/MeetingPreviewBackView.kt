package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The preview's way back to the meeting, with the count of unread chat messages. */
class MeetingPreviewBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setUnreadCount(count: Int) {
        text = if (count > 0) count.toString() else ""
    }
}
