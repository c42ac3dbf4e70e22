/*
 * Declares what an incoming-call screen can ask of its presenter: filling in the caller's avatar
 * from invite data that may be incomplete, name abbreviation, headshot colour and URL lookups, and
 * answering or rejecting a meeting.
 */
package com.selvedex.video.meeting.component.incoming

interface IncomingCallPresenter {
    /**
     * All four inputs are nullable, so an implementation must cope with any of them being missing.
     */
    fun updateCallerAvatar(
        inviterHeadShot: String?,
        inviterHeadShotVersion: Long?,
        inviterId: Long?,
        caller: String?
    )

    fun abbreviateName(name: String): String
    fun getHeadshotColor2(inviterId: Long): Long
    fun getCallerHeadshot2(
        inviterId: Long,
        inviterHeadShotVersion: Long,
        size: Int
    ): String

    fun answerMeeting2(
        meetingId: String,
        inviterId: Long
    )

    fun rejectMeeting2(
        meetingId: String,
        inviterId: Long
    )
}
