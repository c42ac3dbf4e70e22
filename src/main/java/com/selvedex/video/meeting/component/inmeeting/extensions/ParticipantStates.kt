/*
 * Derives mute, privilege, hand-raise and camera states from a participant and pushes mute state
 * into a UI controller. Muted means muted locally or by the server. Unmute-blocked also counts a
 * participant who is not allowed to unmute. The Self variants return null for anyone but the local
 * participant.
 */
package com.selvedex.video.meeting.component.inmeeting.extensions

import com.selvedex.core.rcv.EReactionStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.pal.rcv.media.RcvVideoSource

fun IParticipant.isAudioUnmuteBlocked(): Boolean {
    // Example: both mutes false but isAllowUmuteAudio false makes isAudioMuted false and this
    // true.
    return audioLocalMute() || audioServerMute() || !isAllowUmuteAudio
}

fun IParticipant.isAudioMuted(): Boolean {
    return audioLocalMute() || audioServerMute()
}

fun IParticipant.isPrivileged(): Boolean {
    return isHost || isModerator || isScreenSharing
}

fun IParticipant.getSelfAudioUnmuteBlocked(): Boolean? {
    return if (isMe) {
        audioLocalMute() || audioServerMute() || !isAllowUmuteAudio
    } else {
        null
    }
}

fun IParticipant.getSelfVideoUnmuteBlocked(): Boolean? {
    return if (isMe) {
        videoLocalMute() || videoServerMute() || !isAllowUmuteVideo
    } else {
        null
    }
}

fun IParticipant.isPstnOnly(): Boolean {
    return isPstn && !hasNonPstnSession()
}

fun IParticipant.isHandRaised(): Boolean {
    return reactionStatus.contains(EReactionStatus.RAISE_HAND)
}

fun IParticipant.isSelfUsingFrontCamera(): Boolean? {
    return if (isMe) {
        val videoSourceRef = videoSource
        // Null also when the video source is not an RcvVideoSource, which callers cannot tell
        // apart from a non-self participant.
        if (videoSourceRef is RcvVideoSource) {
            videoSourceRef.isUseFront
        } else {
            null
        }
    } else {
        null
    }
}

fun IParticipant.isVideoMuted(): Boolean {
    return videoLocalMute() || videoServerMute()
}

fun IParticipant.isVideoUnmuteBlocked(): Boolean {
    return videoLocalMute() || videoServerMute() || !isAllowUmuteVideo
}

fun IParticipantUiController.updateAudioMuteStatus() {
    val blocked = participant.isAudioMuted()
    // Passes the inverse of muted, so a server-muted participant gives setAudioMuteStatus(false).
    setAudioMuteStatus(!blocked)
}

fun IParticipantUiController.updateVideoMuteStatus() {
    val blocked = participant.isVideoMuted()
    setVideoMuteStatus(!blocked)
}
