package com.selvedex.video.meeting.component.inmeeting.launcher

/**
 * Message notifying that the meeting has required a wait room.
 */
object MeetingEnterWaitingRoomMessage : LauncherUtils()
