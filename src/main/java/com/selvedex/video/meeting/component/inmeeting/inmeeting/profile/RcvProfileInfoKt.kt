/*
 * Maps a meeting participant onto an RcvProfileInfo, folding the host and moderator flags into one
 * boolean and copying its avatar, identity, status and contact fields.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.profile

import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.extensions.isPstnOnly

fun IParticipant.toProfileInfo() =
    RcvProfileInfo(
        contactId,
        isHost || isModerator,
        getHeadshotUrlWithSize(1600),
        headshotColor,
        initialsAvatarName,
        displayName(),
        isGuest,
        customStatus,
        jobTitle,
        department,
        email,
        company,
        isPstnOnly(),
        isMe
    )
