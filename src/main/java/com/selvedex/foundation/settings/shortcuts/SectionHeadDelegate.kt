/*
 * Renders a section header row in a multi-type list: the delegate inflates the header layout, and
 * its view holder sets the title from the item's tab position. Only NAVI_BAR and SETTING get a
 * title, so any other position leaves whatever text the recycled view already shows.
 */
package com.selvedex.foundation.settings.shortcuts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ETabPosition
import multitype.core.InflatingViewDelegate
import app.binding.SingleTextBinding

class SectionHeadDelegate : InflatingViewDelegate<SectionHeaderItem, SectionHeadDelegate.SectionHeadViewHolder>() {

    override fun bindViewHolder(holder: SectionHeadViewHolder, position: Int, item: SectionHeaderItem) {
        holder.bindTitle(item)
    }

    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): SectionHeadViewHolder {
        return SectionHeadViewHolder(
            inflater.inflate(R.layout.tab_section_head_view, parent, false)
        )
    }

    class SectionHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The custom getter calls SingleTextBinding.bind on itemView at each read instead of
         * keeping one binding.
         */
        val binding: SingleTextBinding
            get() = SingleTextBinding.bind(itemView)

        fun bindTitle(itemData: SectionHeaderItem) {
            if (itemData.tabPosition == ETabPosition.NAVI_BAR) {
                binding.textView.setText(R.string.reorder_navi_title)
            } else if (itemData.tabPosition == ETabPosition.SETTING) {
                binding.textView.setText(R.string.reorder_settings_title)
            }
        }
    }
}
