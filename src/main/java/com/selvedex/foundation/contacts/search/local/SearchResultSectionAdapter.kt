/*
 * Renders the section headers for contact search results from one header layout, asking the
 * ContactSearchSource for each position's item id and section type. When the source's limit is
 * enabled, the header also shows that type's row count.
 */
package com.selvedex.foundation.contacts.search.local

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

/**
 * Item delegate to show search result section header.
 */
class SearchResultSectionAdapter(
    private val viewModel: ContactSearchSource
) : SimpleItemDelegate<RecyclerView.ViewHolder> {

    override fun createViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.search_result_section_item, parent, false
        )
        return SearchResultSectionViewHolder(view)
    }

    override fun getItemId(position: Int): Long {
        return viewModel.itemId(position)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on holders coming from createViewHolder above; a holder of any other
        // type throws ClassCastException.
        val hold = holder as SearchResultSectionViewHolder
        val type = viewModel.sectionTypeForPosition(position)
        when {
            viewModel.isLimitEnabled() -> hold.bindSectionWithCount(type, viewModel.rowCountForType(type))
            else -> hold.bindSection(type)
        }
    }
}
