/*
 * Builds tracer samples with one participant's frame width and height, whether it is the local
 * user, and its id; setParticipant swaps the participant that each later sample reads.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import com.selvedex.common.trace.PeriodicTracer
import com.selvedex.core.rcv.IParticipant

class VideoResolutionTrace : PeriodicTracer("RCV_Resolution") {
    private var participant: IParticipant? = null

    override fun sample() {
        buildResolutionParams(participant)?.let {
            report(it)
        }
    }

    fun setParticipant(participant: IParticipant?) {
        this.participant = participant
    }

    private fun buildResolutionParams(participant: IParticipant?): HashMap<String, Any>? {
        // A missing participant, missing media or no video yields null, so sample reports nothing
        // for that call.
        val media = participant?.participantMedia ?: return null

        return if (participant.hasVideo()) {
            hashMapOf(
                "width" to media.videoFrameWidth,
                "height" to media.videoFrameHeight,
                "from_me" to participant.isMe,
                "user_id" to participant.id
            )
        } else null
    }
}
