package com.selvedex.video.meeting.zoom

import android.content.Context
import us.zoom.sdk.MeetingService as t0_2
import us.zoom.sdk.MeetingStatus as w0_2

/**
 * Get the current meeting id, or null if it is not positive.
 *
 * @return String? E,g 123456789
 */
fun t0_2.toMeetingIdString(): String? {
    // Ids of zero or below give null; for example, 123456789 becomes "123456789".
    return f().takeIf { it > 0 }?.toString()
}

/**
 * Check current user whether in meeting.
 */
fun t0_2.isInMeeting(): Boolean {
    return getMeetingStatus() != w0_2.MEETING_STATUS_IDLE
}

/**
 * Leave the current meeting if one is in progress.
 *
 * Return:
 * - true if leaving was requested
 * - false if no meeting is in progress
 */
fun t0_2.leaveMeetingIfInProgress(context: Context): Boolean {
    if (getMeetingStatus() != w0_2.MEETING_STATUS_IDLE) {
        a(context)
        return true
    }
    return false
}
