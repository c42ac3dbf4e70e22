/*
 * Carries only the end-to-end encryption flag for starting instance meetings.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

data class InstanceMeetingRequest(
    val isE2ee: Boolean
) : LauncherUtils()
