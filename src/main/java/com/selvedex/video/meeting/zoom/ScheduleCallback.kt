/*
 * Receives the scheduled item, or an error code that is -1 when omitted.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface ScheduleCallback {
    fun onScheduleSucceeded(meetingItem: q0_2)

    fun onScheduleFailed(errorCode: Int = -1)
}
