/*
 * Supplies the single "Members" section-header row of a RecyclerView through the
 * SimpleItemDelegate contract: createViewHolder inflates the header layout into a
 * SectionViewHolder, bindViewHolder fills in its title, and getItemId gives the row a fixed id.
 */
package com.selvedex.message.team

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

/**
 * The delegate for creating and mapping the "Members" heading item.
 */
class ContactSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.contact_section_item, parent, false)
        return SectionViewHolder(view)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of any other type are left untouched, so binding a foreign holder is a no-op.
        if (holder is SectionViewHolder) {
            holder.bindTitle()
        }
    }

    /**
     * Every position gets the same id, 1, so the header's id never changes with where it sits.
     */
    override fun getItemId(position: Int): Long = SECTION_ITEM_ID

    /**
     * The ViewHolder class for a section header.
     */
    inner class SectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView: TextView = view.findViewById(R.id.section_title_view)

        fun bindTitle() {
            titleView.text = itemView.context.getString(R.string.members)
        }
    }

    companion object {
        private const val SECTION_ITEM_ID = 1L
    }
}
