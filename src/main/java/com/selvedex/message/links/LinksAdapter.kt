/*
 * Feeds a RecyclerView from a LinkIndex, with one row per link and sticky headers for the sections
 * that group them. Every adapter position is resolved through the index, so the adapter holds no
 * list of its own and only sees new data once the index is rebuilt. The header id is the section
 * index, which lets rows of one section share a header. The header title is built from the section
 * id, turned into a date and then formatted. A link row shows the URL, and it shows a preview card
 * only when the link asks for one.
 */
package com.selvedex.message.links

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IItemLink
import com.selvedex.message.messages.content.linkpreview.LinkPreviewCardView
import com.selvedex.message.shelf.viewholder.ShelfSectionViewHolder as ItemSectionViewHolder
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter

class LinksAdapter(private val index: LinkIndex) : ItemClickAdapter<RecyclerView.ViewHolder>(), StickyHeaderAdapter<RecyclerView.ViewHolder> {
    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.shelf_list_section_item, parent, false)
        return ItemSectionViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {
        holder as ItemSectionViewHolder
        // When the view model gives no section id, the title is not set and the header keeps
        // whatever it showed before.
        index.getSectionId(position)?.let {
            val date = DateUtils2.toDate(it)
            holder.setSectionTitle(DurationFormatter.formatDate(holder.itemView.context, date))
        }
    }

    /**
     * Rows that map to the same section return the same id, and that shared id is how the
     * decoration groups them under one header.
     */
    override fun getHeaderId(position: Int) = index.getSectionIndex(position).toLong()

    override fun getItemCount() = index.getCount()

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        index.getLinkAt(position)?.let { link ->
            (holder as LinkViewHolder).bind(link)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.shelf_list_link_item, parent, false)
        return LinkViewHolder(view)
    }

    inner class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val cardView: LinkPreviewCardView = itemView.findViewById(R.id.linkPreviewCard)
        private val urlView: TextView = itemView.findViewById(R.id.urlText)

        fun bind(link: IItemLink) {
            urlView.text = link.url
            // Visibility is set on both branches because holders are recycled, and a card left
            // visible from an earlier link would otherwise show for a link that needs no preview.
            if (link.isNeedPreview) {
                cardView.bindItemLink(link)
                cardView.visibility = View.VISIBLE
            } else {
                cardView.visibility = View.GONE
            }
        }
    }
}
