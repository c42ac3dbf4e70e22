/*
 * Carries a group id and encryption flag for starting group meetings.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

data class GroupMeetingRequest(
    val groupId: Long,
    val isE2ee: Boolean
) : LauncherUtils()
