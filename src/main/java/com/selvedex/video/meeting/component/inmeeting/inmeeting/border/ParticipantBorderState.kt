/*
 * Six singleton border states; BorderInfoModel stores one per participant and matches them in its
 * when branches.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.border

sealed class ParticipantBorderState {
    object DefaultState : ParticipantBorderState()
    object SpeakingState : ParticipantBorderState()
    object PinnedState : ParticipantBorderState()
    object MutedState : ParticipantBorderState()
    object HiddenState : ParticipantBorderState()
    object ActiveState : ParticipantBorderState()
}
