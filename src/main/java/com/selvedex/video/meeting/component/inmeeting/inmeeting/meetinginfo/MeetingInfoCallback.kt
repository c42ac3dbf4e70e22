/*
 * Declares a single event callback that takes no arguments and relates to meeting info.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

interface MeetingInfoCallback {
    fun onMeetingInfoEvent()
}
