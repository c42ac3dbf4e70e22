/*
 * Supplies section headers for the favorites selector list. Each row's header id is the index of
 * the section that holds it, found by the same walk over section row counts that the adapter uses,
 * so rows of one section share a header. The header is inflated from contact_section_item and
 * bound to that section's entry in sections(). Without a view model, ids are NO_POSITION and
 * binding does nothing.
 */
package com.selvedex.foundation.contacts.favorite.selector

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContactSearchSelectorViewModel
import com.selvedex.foundation.contacts.person.create.ContactSectionViewHolder
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

/**
 * Section headers of the favorites selector: the section of a row is its header id.
 */
class FavoriteContactsSectionDecoration : SimpleItemDelegate<RecyclerView.ViewHolder> {
    private var viewModel: IContactSearchSelectorViewModel? = null

    fun setViewModel(model: IContactSearchSelectorViewModel?) {
        viewModel = model
    }

    /**
     * Example: with sections of 3 and 2 rows, position 3 leaves 0 after the first section, and 0 <
     * 2 gives section 1; a position past every row gives NO_POSITION.
     */
    private fun sectionOf(position: Int): Int {
        val model = viewModel ?: return RecyclerView.NO_POSITION
        var p = position
        for (section in 0 until model.sections().size) {
            val rows = model.numberOfRowsInSection(section)
            if (p < rows) return section
            p -= rows
        }
        return RecyclerView.NO_POSITION
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        ContactSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.contact_section_item, parent, false))

    override fun getItemId(position: Int) = sectionOf(position).toLong()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val model = viewModel ?: return
        (holder as ContactSectionViewHolder).bind(model.sections()[sectionOf(position)])
    }
}
