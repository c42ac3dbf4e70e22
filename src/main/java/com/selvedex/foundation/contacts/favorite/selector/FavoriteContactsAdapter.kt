/*
 * Maps a flat list position onto the view model's sections by walking them in order and
 * subtracting each section's row count, then binds each contact's name and checked state from that
 * view model. Until a view model is set, the adapter reports no rows and no items. Row ids come
 * from the raw contact id.
 */
package com.selvedex.foundation.contacts.favorite.selector

import com.selvedex.contacts.base.ContactSelectorAdapter
import com.selvedex.core.IContactSearchSelectorViewModel
import com.selvedex.core.ISelectorContact

/**
 * Rows of the favorites selector, section after section, each checked while it is selected.
 */
class FavoriteContactsAdapter : ContactSelectorAdapter() {
    private var viewModel: IContactSearchSelectorViewModel? = null

    fun setViewModel(model: IContactSearchSelectorViewModel?) {
        viewModel = model
    }

    fun setSelectionListener(listener: OnItemClickListener?) = setOnItemClickListener(listener)

    override fun getItem(i: Int): Any? {
        val model = viewModel ?: return null
        var position = i
        // Example: with sections of 3 and 2 rows, position 4 skips the first section (4 ≥ 3,
        // leaving 1) and returns row 1 of the second; position 5 passes every section and yields
        // null.
        for (section in 0 until model.sections().size) {
            val rows = model.numberOfRowsInSection(section)
            if (position < rows) return model.cellForRowAtIndex(section, position)
            position -= rows
        }
        return null
    }

    override fun getItemCount(): Int {
        val model = viewModel ?: return 0
        return (0 until model.sections().size).sumOf { model.numberOfRowsInSection(it) }
    }

    /**
     * The raw contact id's string hash is widened to Long, so a contact keeps the same id wherever
     * it sits in the list.
     */
    override fun getItemId(position: Int): Long =
        (getItem(position) as ISelectorContact).rawContactId.hashCode().toLong()

    override fun bindItem(itemViewHolder: ItemViewHolder, obj: Any?) {
        val contact = obj as ISelectorContact
        itemViewHolder.nameView.text = contact.displayName
        // Comparing with true treats a missing view model as unselected.
        itemViewHolder.setChecked(viewModel?.isContactSelected(contact.rawContactId) == true)
    }
}
