package com.selvedex.video.meeting.component.inmeeting.launcher

/**
 * Message notifying that the meeting password has been requested.
 */
object MeetingPasswordRequestedMessage : LauncherUtils()
