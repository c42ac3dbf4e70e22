/*
 * Feeds an ItemFileListAdapter into a RecyclerView that has sticky section headers. Rows come from
 * getCount and getItem and are bound through FileViewHolder. The header id for each position is
 * the model's getItemId, and the header title is getSectionId converted by DateUtils2 and
 * formatted by DurationFormatter. Until setViewModel is called, every query reports no data, and
 * setViewModel forces a full refresh.
 */
package com.selvedex.message.files.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.message.shelf.viewholder.ShelfSectionViewHolder
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter

class FilesAdapter : ItemClickAdapter<RecyclerView.ViewHolder>(),
    StickyHeaderAdapter<RecyclerView.ViewHolder> {
    private var viewModel: ItemFileListAdapter? = null

    /**
     * True both before any model is set and when the model has no items.
     */
    val isEmpty: Boolean
        get() = viewModel == null || viewModel!!.getCount() == 0

    override fun getItemCount(): Int {
        return if (viewModel == null) 0 else viewModel!!.getCount()
    }

    fun setViewModel(filesViewModel: ItemFileListAdapter) {
        viewModel = filesViewModel
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(viewHolder, position)
        if (viewModel == null) {
            return
        }

        // A position with no item returns early, so the holder keeps whatever it showed last.
        val file = viewModel!!.getItem(position) ?: return
        // This cast holds because onCreateViewHolder only creates FileViewHolder instances.
        val fileViewHolder = viewHolder as FileViewHolder
        fileViewHolder.bindFile(file)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.shelf_file_item, parent, false)
        return FileViewHolder(view)
    }

    /**
     * Rows returning the same id share a header; with no model every row maps to 0.
     */
    override fun getHeaderId(position: Int): Long =
        if (viewModel == null) {
            0L
        } else {
            viewModel!!.getItemId(position)
        }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent!!.context)
            .inflate(R.layout.shelf_list_section_item, parent, false)
        return ShelfSectionViewHolder(view)
    }

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header is left untouched when there is no model, no section id, or no formatted
        // title.
        viewModel?.getSectionId(position)?.let {
            val context = holder.itemView.context
            val sectionTitle = formatSectionTitle(it.toLong(), context)
            if (null != sectionTitle) {
                (holder as ShelfSectionViewHolder).setSectionTitle(sectionTitle)
            }
        }
    }

    /**
     * The section id is read as a date value for DateUtils2.toDate before being formatted.
     */
    private fun formatSectionTitle(sectionId: Long, context: Context) =
        DurationFormatter.format(context, DateUtils2.toDate(sectionId))
}
