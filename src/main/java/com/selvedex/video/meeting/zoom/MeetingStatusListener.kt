/*
 * Callback contract reporting meeting cancellation or a change of status.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface MeetingStatusListener {
    fun onCancelled()
    fun onStatusChanged(status: q0_2)
}
