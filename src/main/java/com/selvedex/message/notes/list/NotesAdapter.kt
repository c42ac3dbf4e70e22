/*
 * Feeds a RecyclerView with note rows and sticky section headers, reading all data through the
 * NotesListModel that the fragment hands over in setViewModel. Positions are flat, and the model
 * maps each one back to a section and a row. getHeaderId returns the section index, so consecutive
 * rows of one section share a header. Each bound row stores an ItemTag on its view, which the
 * fragment reads on click to route to the note.
 */
package com.selvedex.message.notes.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IItemNote
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.message.shelf.viewholder.ShelfItemViewHolder
import com.selvedex.message.shelf.viewholder.ShelfSectionViewHolder
import com.selvedex.uikit.utils.DateUtils2
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import com.selvedex.widgets.recyclerview.stickyheadersrecyclerview.StickyHeaderAdapter

class NotesAdapter : ItemClickAdapter<RecyclerView.ViewHolder>(),
    StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first data update; until then the adapter reports zero rows and header id 0.
     */
    private var viewModel: NotesListModel? = null

    fun setViewModel(viewModel: NotesListModel) {
        this.viewModel = viewModel
        // The fragment's data observer reacts to this full refresh by invalidating the cached
        // sticky headers.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.shelf_list_item, parent, false)
        return NoteViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Only one view type is created, so every holder is a NoteViewHolder; a null note leaves
        // the holder as it was last bound.
        viewModel?.getNoteAt(position)?.let { note -> (holder as NoteViewHolder).bindNote(note) }
    }

    override fun getItemCount(): Int {
        return viewModel?.rowCount ?: 0
    }

    override fun getHeaderId(position: Int): Long {
        // Rows (0,0), (0,1), (1,0) give ids 0, 0, 1, so the decoration draws two headers.
        return viewModel?.getItemIdAt(position) ?: 0L
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ShelfSectionViewHolder(inflater.inflate(R.layout.shelf_list_section_item, parent, false))
    }

    override fun onBindHeaderViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        viewModel?.getSectionIdAt(position)?.let { sectionId ->
            val context = viewHolder.itemView.context
            // The section value is treated as a date; when the formatter returns null, the
            // recycled header keeps its old title.
            formatSectionTitle(sectionId, context)?.let { title ->
                (viewHolder as ShelfSectionViewHolder).setSectionTitle(title)
            }
        }
    }

    private fun formatSectionTitle(sectionDate: Long, context: Context): String? {
        return DurationFormatter.format(context, DateUtils2.getSectionDate(sectionDate))
    }

    fun isEmpty(): Boolean {
        return viewModel == null || viewModel?.rowCount == 0
    }

    private inner class NoteViewHolder(itemView: View) : ShelfItemViewHolder(itemView) {
        fun bindNote(note: IItemNote) {
            var icon = itemView.context.getString(R.string.icon_note)
            itemIconView.text = icon
            var desc =
                itemView.resources.getString(R.string.accessibility_note)
            itemIconView.contentDescription = desc

            setMainAndSummary(
                note.text,
                note.author
            )

            itemView.tag = ItemTag(note, SchemeUtil.concat("note:", note.id))
        }
    }

}
