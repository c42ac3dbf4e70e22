/*
 * Callback contract reporting that a meeting action started, then its result status.
 */
package com.selvedex.video.meeting.zoom

import us.zoom.sdk.q0_2

interface MeetingActionListener {
    fun onStart()
    fun onResult(status: q0_2)
}
