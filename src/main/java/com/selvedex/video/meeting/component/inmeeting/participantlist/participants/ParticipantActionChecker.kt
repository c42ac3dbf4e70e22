/*
 * Decides which actions the participant menu may offer for one participant, by combining that
 * participant's live state (status, host, moderator, on hold, phone-only, pinned, sharing, raised
 * hand) with flags the caller passes in. Only inWaitingRoom and canAdmit are computed once, at
 * construction. Every public check reads the participant again each time it is called.
 * ParticipantOperatorMenu creates one checker and calls each check once to set item visibility.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised

class ParticipantActionChecker(
    private val participant: IParticipant,
    isSelf: Boolean,
    private val canMoveToWaitingRoom: Boolean,
    private val canManageParticipants: Boolean,
    private val totalParticipantCount: Int,
    private val raiseHandEnabled: Boolean,
    private val showRaiseHandFilter: Boolean,
) {
    private val inWaitingRoom: Boolean = participant.status() == EParticipantStatus.IN_WAITING_ROOM
    /**
     * False for moderators, participants on hold and the local user. It is captured once, so later
     * changes to the participant are not reflected.
     */
    private val canAdmit: Boolean = !isModeratorParticipant() && !participant.isOnhold && !isSelf

    /**
     * A phone-only participant is removable only if it also has a non-phone session. A host never
     * is.
     */
    private fun canBeRemoved() = (!participant.isPstn || participant.hasNonPstnSession()) && !isHostParticipant()

    private fun isModeratorParticipant(): Boolean = participant.isModerator

    private fun isHostParticipant(): Boolean = participant.isHost

    /**
     * All six conditions must hold. For example, while raise hand is enabled this is never
     * offered.
     */
    fun canMoveToWaitingRoom() = canManageParticipants &&
        participant.status() == EParticipantStatus.ACTIVE &&
        canMoveToWaitingRoom &&
        !participant.isHost &&
        !participant.isModerator &&
        !raiseHandEnabled

    fun canDenyFromWaitingRoom() = canManageParticipants && inWaitingRoom

    fun canMakeModerator() = canManageParticipants && canBeRemoved() && canAdmit && !inWaitingRoom

    fun canRevokeModerator() = canManageParticipants && canBeRemoved() && isModeratorParticipant()

    fun canRemove() = canManageParticipants && participant.status() == EParticipantStatus.ACTIVE && !isHostParticipant()

    /**
     * MIN_PARTICIPANTS_FOR_PIN is 2, so a count of 2 gives 2 > 2, which is false. Pinning needs at
     * least 3 participants.
     */
    fun canPin() = !inWaitingRoom && !participant.isPinned && totalParticipantCount > MIN_PARTICIPANTS_FOR_PIN

    fun canRemovePin() = !inWaitingRoom && participant.isPinned && totalParticipantCount > MIN_PARTICIPANTS_FOR_PIN

    fun canStopSharing() = canManageParticipants && participant.isScreenSharing && !participant.isOnhold

    fun canViewProfile() = !inWaitingRoom

    /**
     * Unlike most checks, this one does not need canManageParticipants.
     */
    fun canLowerHand() = showRaiseHandFilter && participant.isHandRaised

    companion object {
        private const val MIN_PARTICIPANTS_FOR_PIN = 2
    }
}
