/*
 * Contract the join presenter drives: fill in parsed meeting details, join with a resolved type,
 * or report an invalid ID.
 */
package com.selvedex.video.meeting.component.premeeting.join

import base.BaseView
import com.selvedex.core.common.EMeetingType

interface JoinMeetingView : BaseView {
    fun setMeetingInfo(meetingId: String, meetingType: EMeetingType, meetingUrl: String)
    fun joinMeeting(meetingType: EMeetingType, meetingUrl: String? = null)
    fun showInvalidMeetingId()
}
