/*
 * View contract through which meeting details arrive as a possibly null event.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.meetinginfo

import com.selvedex.core.joinnow.IJoinNowEvent
import base.BaseView

interface MeetingInfoView : BaseView {
    fun updateMeetingInfo(event: IJoinNowEvent?)
}
