/*
 * Renders the section header rows of a sectioned contact view model. It maps a flat adapter
 * position to a section index and uses that index both as the item id and as the section to bind.
 * setViewModel must be called before binding. While no view model is set, binding does nothing and
 * every id is NO_POSITION.
 */
package com.selvedex.foundation.contacts.person.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IContactViewModel
import com.selvedex.foundation.contacts.person.create.ContactSectionViewHolder
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class ContactSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    private var mViewModel: IContactViewModel? = null

    /**
     * Walks the sections and subtracts each section's row count until the remainder falls inside
     * one. For example, with counts [3, 5], position 4 gives p = 1 after section 0, so it returns
     * section 1. A position past the last row returns NO_POSITION.
     */
    private fun findSectionForPosition(position: Int): Int {
        var p = position
        mViewModel?.run {
            for (section in 0 until numberOfSections()) {
                val sectionCount = numberOfRowsInSection(section)
                if (sectionCount > p) {
                    return section
                } else {
                    p -= sectionCount
                }
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContactSectionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.contact_section_item, parent, false))
    }

    override fun getItemId(position: Int) = findSectionForPosition(position).toLong()

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on createViewHolder always producing a ContactSectionViewHolder.
        mViewModel?.let {
            (holder as ContactSectionViewHolder).bind(it.sectionAtIndex(findSectionForPosition(position)))
        }
    }

    fun setViewModel(model: IContactViewModel?) {
        mViewModel = model
    }
}
