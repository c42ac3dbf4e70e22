/*
 * Contract for views that show a participant, with a name flag and a size that defaults to 0.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import com.selvedex.core.rcv.IParticipant

interface ParticipantRenderer {

    fun renderParticipant(
        participant: IParticipant,
        showName: Boolean,
        size: Int = 0
    )
}
