/*
 * Decides which participant menu actions are offered for one participant. Chat and pin are always
 * off. The other two actions depend on the participant's status, whether it is the local user,
 * whether it is PSTN-only, and the isInBralaNoEnabled flag of the active meeting controller.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget

import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.inmeeting.participantmore.ParticipantMenuPolicy

class ParticipantMoreState(private val participant: IParticipant) : ParticipantMenuPolicy {
    override fun canChat() = false

    override fun canPin() = false

    override fun canUnpin(): Boolean {
        // canUnpin is true for any remote participant unless they are still ringing.
        val isRinging = participant.status() == EParticipantStatus.RINGING
        return !participant.isMe() && !isRinging
    }

    override fun canRemovePin(): Boolean {
        val isChatEnabled =
            RcvMeetingsManager.getInstance().activeMeetingUiController?.isInBralaNoEnabled == true
        // A PSTN participant with another, non-PSTN session does not count as PSTN-only.
        val isPstnOnly = participant.isPstn() && !participant.hasNonPstnSession()
        return !participant.isMe() &&
            !isPstnOnly &&
            isChatEnabled
    }
}
