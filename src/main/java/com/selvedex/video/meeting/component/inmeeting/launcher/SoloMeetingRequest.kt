/*
 * Carries a contact id and encryption flag for starting solo meetings.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

data class SoloMeetingRequest(
    val contactId: Long,
    val isE2ee: Boolean
) : LauncherUtils()
