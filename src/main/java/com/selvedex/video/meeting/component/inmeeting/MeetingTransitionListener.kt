/*
 * Meeting end, error and core event callbacks, all empty by default, so implementers override only
 * what they need.
 */
package com.selvedex.video.meeting.component.inmeeting

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.RcvEvent

interface MeetingTransitionListener {
    fun onMeetingEnded(error: IMeetingError?) {}
    fun onMeetingError(error: IMeetingError?) {}
    fun onRcvEvent(event: RcvEvent) {}
}
