/*
 * Supplies the header row for the sticky header wrapper. It inflates a section item and sets its
 * title to the search results string at every position. getItemId returns 0 for every position, so
 * no position gets a different header id.
 */
package com.selvedex.phone.calllog.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.widgets.recyclerview.SimpleItemDelegate

class SearchSectionAdapter : SimpleItemDelegate<RecyclerView.ViewHolder> {
    override fun createViewHolder(parent: ViewGroup): SectionViewHolder {
        val sectionView = LayoutInflater.from(parent.context).inflate(
            R.layout.contact_section_item,
            parent,
            false
        )
        return SectionViewHolder(sectionView)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? SectionViewHolder)?.setTitle(R.string.search_results)
    }

    override fun getItemId(position: Int): Long = 0

    inner class SectionViewHolder(sectionView: View) : RecyclerView.ViewHolder(sectionView) {
        /**
         * The title view is looked up once, when the holder is created.
         */
        private val titleView: TextView = sectionView.findViewById(R.id.section_title_view)

        fun setTitle(@StringRes titleId: Int) {
            titleView.setText(titleId)
        }
    }
}
