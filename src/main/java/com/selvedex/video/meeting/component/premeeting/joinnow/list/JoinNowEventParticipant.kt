package com.selvedex.video.meeting.component.premeeting.joinnow.list

/**
 * Data class: equality and hashCode cover all five fields.
 */
data class JoinNowEventParticipant(
        val id: String,
        val isDevice: Boolean,
        val photoUri: String,
        val initialsAvatarName: String,
        val headShotColor: Long,
)
