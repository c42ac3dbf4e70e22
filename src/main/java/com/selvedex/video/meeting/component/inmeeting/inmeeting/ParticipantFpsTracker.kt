/*
 * Periodically reports the frame rate of the participant assigned to it under the RCV_FPS tracer,
 * together with whether it is the local user and its id.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import com.selvedex.common.trace.PeriodicTracer
import com.selvedex.core.rcv.IParticipant

class ParticipantFpsTracker : PeriodicTracer("RCV_FPS") {

    var participant: IParticipant? = null

    override fun sample() {
        buildParticipantFpsData(participant)?.let {
            report(it)
        }
    }

    private fun buildParticipantFpsData(participant: IParticipant?): HashMap<String, Any>? {
        // Nothing is reported when no participant is set, its fps is missing, or it has no video.
        val fps = participant?.participantMedia?.fps ?: return null
        return if (participant?.hasVideo() == true) {
            hashMapOf(
                "value" to fps.toInt(),
                "from_me" to participant.isMe,
                "user_id" to participant.id
            )
        } else {
            null
        }
    }
}
