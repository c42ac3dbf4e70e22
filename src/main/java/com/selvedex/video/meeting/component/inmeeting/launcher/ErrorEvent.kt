/*
 * Pairs an IMeetingError with a LaunchState as one value.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError

data class ErrorEvent(val error: IMeetingError, val state: LaunchState)
