/*
 * Flattens sectioned speaker list cells into one participant sequence and filters it by status.
 */
package com.selvedex.video.meeting.component.inmeeting.extensions

import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.ISpeakerListViewModel

fun ISpeakerListViewModel.getActiveOrRingingParticipants(): Sequence<IParticipant> {
    return flattenParticipants()
        .filter {
            val status = it.status()
            status == EParticipantStatus.ACTIVE || status == EParticipantStatus.RINGING
        }
}

fun ISpeakerListViewModel.flattenParticipants(): Sequence<IParticipant> {
    val sectionCount = numberOfSection()
    // Row counts of all sections are read before any cell is requested.
    val rowsBySection = (0 until sectionCount).map { section ->
        val rowCount = numberOfRowsInSection(section)
        (0 until rowCount).asSequence()
    }
    // The inner sequences are lazy, but flatMap with toList requests every cell during this call,
    // section by section, so the returned sequence wraps a finished list. Example: sections of 2
    // and 0 rows request only cells (0,0) and (0,1).
    val itemsBySection = rowsBySection.mapIndexed { section, rows ->
        rows.map { row ->
            cellForRowAtIndex(section, row)
        }
    }
    return itemsBySection.flatMap { it.toList() }.asSequence()
}
