/*
 * Presents a sectioned contact selection model as a flat indexed list and gives each contact an
 * invite status from the given id sets. Items are built on first access and cached by flat index.
 * The cache is never cleared, so a new instance is needed whenever the model or the id sets
 * change.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.uikit.utils.Logger2

class ContactInviteListData(
    private val model: IContactSelectionListViewModel? = null,
    private val invitingContactIds: Set<Long> = emptySet(),
    private val invitedContactIds: Set<Long> = emptySet(),
    private val canNotInviteContactIds: Set<Long> = emptySet()
) {

    private val itemCache: MutableMap<Int, ContactInviteData> by lazy {
        mutableMapOf()
    }

    val count: Int
        get() = model?.count ?: 0

    fun getItem(index: Int): ContactInviteData? {
        // A null model gives count 0, so every lookup returns null.
        if (model == null || index < 0 || index >= count) {
            return null
        }
        val inviteDataCache = itemCache[index]
        if (inviteDataCache != null) {
            return inviteDataCache
        }
        // Map the flat index to a (section, row) pair.
        var start = 0
        val sections = model.numberOfSections()
        // Walks the sections, with start holding the rows of all earlier sections: for sections of
        // 3 and 5 rows, index 4 fails section 0 (3 > 4 is false), start becomes 3, and section 1
        // row 1 matches.
        repeat(sections) { section ->
            if (model.numberOfRowsInSection(section) > (index - start)) {
                val mergedContact = model.cellForRowAtIndex(section, index - start)
                val contactId = mergedContact.contactId
                // If an id is in several sets, invited wins over inviting, and inviting wins over
                // disabled.
                val status = when {
                    invitedContactIds.contains(contactId) -> ContactInviteData.InviteStatus.INVITED
                    invitingContactIds.contains(contactId) -> ContactInviteData.InviteStatus.INVITING
                    canNotInviteContactIds.contains(contactId) -> ContactInviteData.InviteStatus.DISABLED
                    else -> ContactInviteData.InviteStatus.NORMAL
                }
                ContactInviteData(
                    mergedContact,
                    status
                ).also {
                    itemCache[index] = it
                    // This returns from getItem itself, not just from the repeat lambda, so the
                    // remaining sections are skipped.
                    return it
                }
            }
            start += model.numberOfRowsInSection(section)
        }
        // This is reached only if the rows of all sections add up to less than count.
        Logger2.warn(TAG, "should not reach here")
        return null
    }

    companion object {
        private const val TAG = "ContactInviteListData"
    }
}
