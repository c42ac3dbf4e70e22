/*
 * Maps a flat list position to an item by walking the view model's sections and subtracting each
 * section's row count. For sections of 2 and 3 rows, position 3 skips the first 2 rows and lands
 * on section 1, row 1.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import com.selvedex.core.rcv.ERcvInviteSectionType
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel

fun IInviteParticipantPmiMeetingViewModel.getItemAt(position: Int): Any? {
    return findItem(this, position)
}

/**
 * The section type picks the row accessor, and true is passed to each one. Section types other
 * than TEAM, DIRECTORY and GUEST give null.
 */
private fun findInItem(model: IInviteParticipantPmiMeetingViewModel, sectionIndex: Int, rowIndex: Int): Any? {
    return when (model.sectionAtIndex(sectionIndex)) {
        ERcvInviteSectionType.TEAM -> model.teamForRowAtIndex(rowIndex, true)
        ERcvInviteSectionType.DIRECTORY -> model.directoryContactForRowAtIndex(rowIndex, true)
        ERcvInviteSectionType.GUEST -> model.guestContactForRowAtIndex(rowIndex, true)
        else -> null
    }
}

/**
 * Stops at the first section whose rows exceed what is left of the position. A position past every
 * row returns numberOfSections.
 */
private fun findSectionIndex(model: IInviteParticipantPmiMeetingViewModel, position: Int): Int {
    var sectionIndex = 0
    var rowSum = position
    while (sectionIndex < model.numberOfSections()) {
        val rowsInSection = model.numberOfRowsInSection(sectionIndex)
        if (rowsInSection > rowSum) {
            break
        }

        rowSum -= rowsInSection
        sectionIndex++
    }
    return sectionIndex
}

/**
 * Returns null when there are no sections or the position is past the last row. On a hit, rowSum
 * already holds the row within the section, and findSectionIndex walks to the same section again.
 */
private fun findItem(model: IInviteParticipantPmiMeetingViewModel, position: Int): Any? {
    val numberOfSections = model.numberOfSections()
    if (numberOfSections <= 0) {
        return null
    }

    var sectionIndex = 0
    var rowSum = position
    while (sectionIndex < numberOfSections) {
        val rowsInSection = model.numberOfRowsInSection(sectionIndex)
        if (rowsInSection > rowSum) {
            return findInItem(model, findSectionIndex(model, position), rowSum)
        }

        rowSum -= rowsInSection
        sectionIndex++
    }

    return null
}
