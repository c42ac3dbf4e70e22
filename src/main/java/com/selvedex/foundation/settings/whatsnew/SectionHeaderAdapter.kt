/*
 * Supplies section header rows for a list by inflating the whats_new_section_header layout into a
 * plain holder. Each row's stable id comes from the function passed in, so the caller decides
 * which positions share a section.
 */
package com.selvedex.foundation.settings.whatsnew

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate
import app.whatsnew.WhatsNewItem

class SectionHeaderAdapter(private val sectionIdProvider: (Int) -> Long) :
    SimpleItemDelegate<RecyclerView.ViewHolder> {

    private val items = mutableListOf<WhatsNewItem>()

    override fun getItemId(i: Int): Long {
        // The provider receives the list position and its result is returned unchanged.
        return sectionIdProvider.invoke(i)
    }

    override fun createViewHolder(parent: ViewGroup): SectionHeaderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.whats_new_section_header, parent, false)
        return SectionHeaderViewHolder(view)
    }

    /**
     * Binding does nothing, so every header shows the inflated layout as it is.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    }
}
