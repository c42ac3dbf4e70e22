/*
 * Flattens the core model's sectioned rows into one indexed list, reading them in section order
 * when the instance is built. For example, sections with 2 and 3 rows give a count of 6, with
 * index 0 null.
 */
package com.selvedex.foundation.contacts.paging

import com.selvedex.core.IContact
import com.selvedex.core.IGroupExtensionListViewModel

class PagingGroupViewModel(coreViewModel: IGroupExtensionListViewModel) {
    // The first slot is reserved for the favorites header row.
    private val contacts = arrayListOf<IContact?>().apply {
        add(null)
        for (sectionIndex in 0 until coreViewModel.numberOfSections()) {
            for (rowIndex in 0 until coreViewModel.numberOfRowsInSection(sectionIndex)) {
                add(coreViewModel.cellForRowAtIndex(sectionIndex, rowIndex))
            }
        }
    }

    fun getContact(position: Int): IContact? {
        // Indexes outside the list give null.
        return contacts.getOrNull(position)
    }

    fun getCount(): Int = contacts.size
}
