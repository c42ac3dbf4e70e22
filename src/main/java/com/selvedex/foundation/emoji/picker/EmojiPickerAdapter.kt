package com.selvedex.foundation.emoji.picker

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.drakeet.multitype.MultiTypeAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter
import multitype.core.asList

/**
 * Picker Adapter to decide which view will be used to show Emoji panels.
 */
class EmojiPickerAdapter(private val provider: EmojiSectionAdapter) : MultiTypeAdapter(provider.asList()), SectionIndexer, StickyHeaderAdapter<RecyclerView.ViewHolder> {

    override fun getSections(): Array<out Any> {
        return provider.sections
    }

    override fun getPositionForSection(sectionIndex: Int): Int {
        // Get the first item position in target section
        return provider.getPositionForSection(sectionIndex)
    }

    override fun getSectionForPosition(position: Int): Int {
        return provider.getSectionForPosition(position)
    }

    /**
     * The header id is the section index, so every item in a section shares one header and a new
     * header is drawn where the index changes.
     */
    override fun getHeaderId(position: Int): Long = getSectionForPosition(position).toLong()

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.emoji_picker_section_item, parent, false)
        return SectionViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // 1. Accept the position as input.
        val section = getSectionForPosition(position)
        // 2. Find matching category from provider.
        val category = provider.getCategoryAt(section) ?: return
        // 3. Mapping the category into string, set to view holder.
        (holder as? SectionViewHolder)?.titleView?.setText(category.getCategoryName())
    }

    class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.section_title_view)
    }
}
