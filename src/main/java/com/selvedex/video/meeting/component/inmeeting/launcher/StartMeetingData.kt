/*
 * Pairs a nullable meeting item wrapper with a nullable error for meeting starts.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper

data class StartMeetingData(val meetingItemWrapper: IMeetingItemWrapper?, val meetingError: IMeetingError?) : LauncherUtils()
