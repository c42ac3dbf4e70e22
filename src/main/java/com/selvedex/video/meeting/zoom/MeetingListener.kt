/*
 * Result callbacks from MeetingController; each has an empty default, so implementers override
 * only the events they need.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface MeetingListener {
    fun onMeetingResolved(result: Boolean, meeting: q0_2?) {}
    fun onMeetingUpdated(result: Boolean, meeting: q0_2) {}
    fun onJoinResult(result: Boolean, meetingId: String) {}
    /**
     * code defaults to -1; only the failure path passes a real code.
     */
    fun onMeetingScheduled(result: Boolean, meeting: q0_2, code: Int = -1) {}

    fun onMeetingIdResult(result: Boolean, meetingId: String) {}

    fun onMeetingListResult(result: Boolean, meetingList: List<q0_2>?) {}
}
