/*
 * Binds conversation rows from a view model into a RecyclerView and keeps a multi-selection of
 * conversation ids alongside them. Each bind fetches its row from the view model on demand.
 * Selection is stored by id rather than by position, and the view model answers the id queries
 * used by selectAll, retainValidSelection and the read/unread checks. Toggling one row sends a
 * SELECTION payload so only its check mark is redrawn, while mode changes and bulk selection
 * changes rebind every row. setViewModel sends no notification, so the caller must refresh the
 * list after attaching a model.
 */
package com.selvedex.phone.sms.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.EReadStatus
import com.selvedex.core.IRcConversation
import com.selvedex.core.ITextConversationsViewModel
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.recyclerview.OnItemClickListener

class TextConversationListAdapter : RecyclerView.Adapter<ConversationItemViewHolder>() {

    companion object {
        private const val TAG = "TextConversationListAdapter"
        private const val SELECTION_PAYLOAD = "SELECTION"
    }

    /**
     * Stays null until setViewModel is called; until then counts read 0, checks read false and
     * items read null.
     */
    private var viewModel: ITextConversationsViewModel? = null
    private var itemClickListener: OnItemClickListener? = null
    private var selectionMode: Boolean = false
    private var avatarClickListener: AvatarClickListener? = null

    /**
     * Ids stay attached to the same conversation when rows move, and the set ignores an id that is
     * added twice.
     */
    private val selectedIds = HashSet<Long>()

    interface AvatarClickListener {
        fun onAvatarClick(position: Int)
    }

    fun getItem(position: Int, loadDetail: Boolean = true): IRcConversation? {
        return viewModel?.getItemAtIndex(position, loadDetail)
    }

    override fun getItemCount(): Int = viewModel?.getCount() ?: 0

    private fun isSelected(conversation: IRcConversation): Boolean {
        return selectedIds.contains(conversation.getId())
    }

    /**
     * When getItem returns null, the holder keeps whatever it last showed, but the click listeners
     * are still reattached.
     */
    override fun onBindViewHolder(holder: ConversationItemViewHolder, position: Int) {
        val item = getItem(position)
        item?.let {
            holder.bind(it, isSelected(it), selectionMode)
        }
        holder.itemView.isLongClickable = true
        holder.itemView.setOnClickListener { view ->
            val realPosition = holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION } ?: position
            itemClickListener?.onItemClick(view, realPosition)
        }
        // Avatar clicks are wired only outside selection mode; this bind never removes an avatar
        // listener.
        if (!selectionMode) {
            holder.avatarFrame.setOnClickListener {
                Logger2.log(
                    TAG,
                    "(TextConversationListAdapter.kt:123) onBindViewHolder\$lambda-6 AvatarView onClicked:$position"
                )
                val realPosition = holder.adapterPosition.takeIf { pos -> pos != RecyclerView.NO_POSITION } ?: position
                avatarClickListener?.onAvatarClick(realPosition)
            }
        }
    }

    /**
     * An empty payload list means a full bind. A SELECTION payload only flips checkedView. A
     * payload list without SELECTION leaves the row unchanged.
     */
    override fun onBindViewHolder(holder: ConversationItemViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            for (payload in payloads) {
                if (payload == SELECTION_PAYLOAD) {
                    getItem(position)?.let {
                        holder.checkedView.visibility =
                            if (isSelected(it)) View.VISIBLE else View.GONE
                    }
                }
            }
        }
    }

    /**
     * Accessibility setup runs once for each created holder, not on every bind.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.home_group_item, parent, false)
        return ConversationItemViewHolder(view).apply {
            setupItemAccessibility()
            setupAccessibilityDelegate()
        }
    }

    /**
     * Selection mode stays as it is; only the ids are dropped.
     */
    fun clearSelection() {
        selectedIds.clear()
        notifyDataSetChanged()
    }

    fun enterSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    fun exitSelectionMode() {
        selectedIds.clear()
        selectionMode = false
        notifyDataSetChanged()
    }

    fun getAvatarClickListener(): AvatarClickListener? = avatarClickListener

    fun getItemClickListener(): OnItemClickListener? = itemClickListener

    fun getSelectedCount(): Int = selectedIds.size

    /**
     * Returns a copy, so callers cannot change the internal set.
     */
    fun getSelectedIds(): ArrayList<Long> = arrayListOf<Long>().apply { addAll(selectedIds) }

    fun hasMore(): Boolean = viewModel?.hasMore() ?: false

    fun hasReadItems(): Boolean {
        val size = viewModel?.getFilterCount(selectedIds, EReadStatus.READ) ?: 0
        return size > 0
    }

    fun hasUnreadItems(): Boolean {
        val size = viewModel?.getFilterCount(selectedIds, EReadStatus.UNREAD) ?: 0
        return size > 0
    }

    /**
     * Only the sizes are compared: 3 selected out of 3 items gives true. Ids the model no longer
     * holds still count toward the total.
     */
    fun isAllSelected(): Boolean {
        return viewModel?.let { getSelectedCount() == it.getCount() } ?: false
    }

    /**
     * Selected {1,2,5} with valid {1,2,3} becomes {1,2}. With no view model the selection is left
     * untouched, and no redraw is sent.
     */
    fun retainValidSelection() {
        val validIds = viewModel?.getAllIds() ?: return
        val validIdSet = HashSet(validIds)
        // The loop runs over a copy because selectedIds is cleared and refilled inside it.
        val iterator = HashSet(selectedIds).iterator()
        selectedIds.clear()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (validIdSet.contains(next)) {
                selectedIds.add(next)
            }
        }
    }

    fun selectAll() {
        // Adds to the current selection and rebinds all rows even when getAllIds returns null.
        viewModel?.getAllIds()?.let { selectedIds.addAll(it) }
        notifyDataSetChanged()
    }

    fun setAvatarClickListener(listener: AvatarClickListener?) {
        avatarClickListener = listener
    }

    fun setItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setViewModel(vm: ITextConversationsViewModel?) {
        viewModel = vm
    }

    fun toggleSelection(conversation: IRcConversation?) {
        conversation?.let {
            if (selectedIds.contains(it.getId())) {
                selectedIds.remove(it.getId())
            } else {
                selectedIds.add(it.getId())
            }
            // An id the model cannot place gives -1, so no row is redrawn, yet the selection
            // change still counts.
            val position = viewModel?.getIndexById(it.getId()) ?: -1
            if (position >= 0) {
                notifyItemChanged(position, SELECTION_PAYLOAD)
            }
        }
    }
}
