/*
 * Callback that receives an updated participant.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.chat

import com.selvedex.core.rcv.IParticipant

interface ParticipantUpdateListener {
    fun onParticipantUpdate(participant: IParticipant)
}
