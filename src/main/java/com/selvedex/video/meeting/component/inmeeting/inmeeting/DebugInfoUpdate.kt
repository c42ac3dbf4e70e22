/*
 * Carries one IParticipant as a value, with data-class equality on that participant.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting

import com.selvedex.core.rcv.IParticipant

data class DebugInfoUpdate(val participant: IParticipant)
