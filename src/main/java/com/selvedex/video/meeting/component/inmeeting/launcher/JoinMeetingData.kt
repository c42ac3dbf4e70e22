/*
 * Pairs nullable meeting info with a nullable error as a join result.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.XMeetingInfo

data class JoinMeetingData(
    val meetingInfo: XMeetingInfo?,
    val meetingError: IMeetingError?
) : LauncherUtils()
