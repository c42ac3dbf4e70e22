/*
 * Declares a single callback, onParticipantsClicked, with no arguments.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

interface JoinNowParticipantListener {
    fun onParticipantsClicked()
}
