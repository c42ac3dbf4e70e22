/*
 * A LauncherUtils subtype that carries one meeting id.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

data class MeetingOngoingMessage(val meetingId: String) : LauncherUtils()
