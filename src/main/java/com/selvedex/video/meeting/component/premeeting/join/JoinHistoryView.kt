/*
 * Callback surface through which a history screen receives recorded meeting IDs and learns whether
 * the list is empty.
 */
package com.selvedex.video.meeting.component.premeeting.join

import base.BaseView
import com.selvedex.core.common.MeetingIdHistoryRecord

interface JoinHistoryView : BaseView {
    fun showMeetingHistory(meetingHistory: MutableList<MeetingIdHistoryRecord>)

    fun setHistoryEmpty(isEmpty: Boolean)
}
