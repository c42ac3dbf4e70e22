/*
 * Resolves a flat list position into a contact by walking the view model's sections. It subtracts
 * each section's row count until the position falls inside one section, and returns null when
 * there are no sections.
 */
package com.selvedex.video.meeting.component.inmeeting.invite

import com.selvedex.core.rcv.IInviteParticipantViewModel
import com.selvedex.core.rcv.IRcvContact

fun IInviteParticipantViewModel.getContactAt(position: Int): IRcvContact? {
    return findContactAt(position)
}

// Maps a flat list position onto a section and a row inside that section.
private fun IInviteParticipantViewModel.findContactAt(position: Int): IRcvContact? {
    val numberOfSections = numberOfSections()
    if (numberOfSections <= 0) {
        return null
    }
    var index = position
    for (section in 0 until numberOfSections) {
        // With row counts [2, 3], position 3 does not fit section 0 and drops to 1, then returns
        // row 1 of section 1. Any position past the total row count ends the loop and returns
        // null.
        if (numberOfRowsInSection(section) > index) {
            return cellForRowAtIndex(section, index)
        }
        index -= numberOfRowsInSection(section)
    }
    return null
}
