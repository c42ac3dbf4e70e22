/*
 * Serializable holder for a meeting id and an optional password.
 */
package com.selvedex.video.roomcontroller.select

import java.io.Serializable

data class JoinMeetingInfo(
    val meetingId: String,
    val meetingPassword: String?
) : Serializable
