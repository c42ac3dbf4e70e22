package com.selvedex.video.meeting.component.inmeeting.participantlist.participants

import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantListViewModel

/**
 * Retrieves the participant at a specific index in a flattened list view.
 *
 * The flat index runs through the rows of section 0 first and continues into section 1.
 *
 * Validations:
 * - If `numberOfSection` is 0, the function returns `null` as there are no participants.
 * - If the `index` is out of bounds (less than 0 or greater than or equal to `count`), the function returns `null`.
 *
 * @param index The flat index of the participant to retrieve. This index spans across all sections combined.
 * @return The [IParticipant] at the specified index, or `null` if the index is out of range.
 */
fun IParticipantListViewModel.getParticipantAt(index: Int): IParticipant? {
    if (numberOfSection() == 0) {
        // No sections means no participants, return null
        return null
    }
    if (index < 0 || index >= count()) {
        // Invalid index, return null
        return null
    }
    // Only sections 0 and 1 are addressed. For example, with 3 rows in section 0, flat index 5
    // maps to section 1, row 2.
    val section0Count = numberOfRowsInSection(0)
    return if (index < section0Count) {
        cellForRowAtIndex(0, index)
    } else {
        // Calculate the row index in section 1.
        cellForRowAtIndex(1, index - section0Count)
    }
}

/**
 * Finds the index of a given participant by their model ID within the list view model.
 *
 * This function searches through all participants in the list view model by comparing their
 * model IDs with the provided participant. It returns the index of the first occurrence found.
 *
 * @param participant The participant whose index is to be found.
 * @return The index of the participant in the list, or `null` if not found.
 */
fun IParticipantListViewModel.indexOfParticipant(participant: IParticipant): Int? {
    val count = count()
    // Linear scan that re-resolves each flat index through getParticipantAt and stops at the first
    // matching modelId, so duplicates resolve to the lowest index.
    for (i in 0 until count) {
        val current = getParticipantAt(i)
        if (participant.modelId == current?.modelId) {
            return i
        }
    }
    return null
}
