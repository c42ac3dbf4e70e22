/*
 * Turns a flat list position into one attendee by walking the view model's sections in order.
 */
package com.selvedex.video.meeting.zoom.invite

import com.selvedex.core.video.IAttendee
import com.selvedex.core.video.IInviteParticipantWithZoomViewModel

fun getAttendeeAt(viewModel: IInviteParticipantWithZoomViewModel, globalPosition: Int): IAttendee? {
    return findAttendeeAt(viewModel, globalPosition)
}

// Maps a flat adapter position onto a section and a row within it.
private fun findAttendeeAt(viewModel: IInviteParticipantWithZoomViewModel, globalPosition: Int): IAttendee? {
    var position = globalPosition
    val sections = viewModel.numberOfSections()
    for (section in 0 until sections) {
        val count = viewModel.numberOfRowsInSection(section)
        // With section sizes 3 and 2, position 4 misses section 0, drops to 1, and returns section
        // 1 row 1; positions beyond the total give null.
        if (count > position) {
            return viewModel.cellForRowAtIndex(section, position)
        }
        position -= count
    }
    return null
}
