/*
 * Pairs a meeting error type with whether the user was in a meeting.
 */
package com.selvedex.video.roomcontroller

import com.selvedex.core.rcv.MeetingErrorType

data class ControllerAlertError(val isInMeeting: Boolean, val errorType: MeetingErrorType)
