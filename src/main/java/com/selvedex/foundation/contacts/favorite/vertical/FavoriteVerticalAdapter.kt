/*
 * Shows a view model's favorite contacts in a RecyclerView in one of three modes: normal rows with
 * an optional leading header, rows with delete checkboxes, or rows with drag handles. setViewModel
 * wraps the view model in a FavoriteItemList that maps positions to favorites. setEditMode
 * switches both the adapter's view types and that list's header layout before redrawing. Each
 * holder fills its name and avatar through bindContactInfo and reports clicks, checkbox changes
 * and drag starts through the listeners given to the setters. The adapter keeps no delete marks
 * itself; the checkbox state is read back from the view model on every bind.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.common.presence.PresenceAvatarView
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.ICloudFavorite
import com.selvedex.core.ICloudFavoriteViewModel
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.recyclerview.OnItemClickListener
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate

class FavoriteVerticalAdapter(
    private val context: Context,
    private val showHeader: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until setViewModel is called; until then the adapter shows no rows and reports nothing
     * selected for deletion.
     */
    private var itemList: FavoriteItemList? = null

    private var checkListener: FavoriteCheckListener? = null
    private var itemClickListener: OnItemClickListener? = null
    private var dragStartListener: FavoriteViewHolderListener? = null
    /**
     * Has to match the mode inside itemList; setEditMode updates both, and setViewModel passes it
     * into each new list.
     */
    private var editMode: FavoriteEditMode = FavoriteEditMode.NORMAL_MODE

    override fun getItemCount(): Int {
        return itemList?.count ?: 0
    }

    /**
     * Delete and drag modes use one row type for every position because the list has no header
     * then. In normal mode only position 0 can be the header, and only if the list really inserted
     * one. Example: normal mode with the header enabled and three favorites gives HEADER, NORMAL,
     * NORMAL, NORMAL.
     */
    override fun getItemViewType(position: Int): Int {
        return when (editMode) {
            FavoriteEditMode.DELETE_MODE -> TYPE_DELETE
            FavoriteEditMode.DRAG_MODE -> TYPE_DRAG
            else -> if (position == 0 && itemList?.isHeaderShown == true) TYPE_HEADER else TYPE_NORMAL
        }
    }

    /**
     * Picks the bind by holder class rather than view type; the header holder takes only its
     * position because its content is fixed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FavoriteDeleteViewHolder -> holder.bind(getFavorite(position), position)
            is FavoriteDragViewHolder -> holder.bind(getFavorite(position))
            is FavoriteItemViewHolder -> holder.bind(getFavorite(position), position)
            is FavoriteHeaderViewHolder -> holder.bind(position)
        }
    }

    /**
     * Any unrecognized view type falls through to the normal item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_contacts_header, parent, false)
                holder = FavoriteHeaderViewHolder(view)
            }

            TYPE_DELETE -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_vertical_item_delete_view, parent, false)
                holder = FavoriteDeleteViewHolder(view)
            }

            TYPE_DRAG -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_vertical_item_drag_view, parent, false)
                holder = FavoriteDragViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.favorite_vertical_item_view, parent, false)
                holder = FavoriteItemViewHolder(view)
            }
        }
        return holder
    }

    /**
     * Returns null for the header row, for a position past the end, or when no view model is set.
     */
    fun getFavorite(position: Int): ICloudFavorite? {
        return itemList?.getItem(position)
    }

    fun hasSelectedForDelete(): Boolean {
        return itemList?.hasSelectedForDelete() ?: false
    }

    /**
     * The mode can change every row's view type and adds or removes the header row, so the whole
     * list is redrawn.
     */
    fun setEditMode(mode: FavoriteEditMode) {
        editMode = mode
        itemList?.setMode(mode)
        notifyDataSetChanged()
    }

    /**
     * Each setter wraps the lambda in the matching functional interface and replaces the earlier
     * listener. Holders read the field when the event happens, so rows that are already bound use
     * the new listener.
     */
    @JvmName("setCheckChangedListener")
    fun setCheckChangedListener(action: (buttonView: View?, position: Int, check: Boolean) -> Unit) {
        checkListener = FavoriteCheckListener(action)
    }

    @JvmName("setItemClickListener")
    fun setItemClickListener(action: (view: View, position: Int) -> Unit) {
        itemClickListener = OnItemClickListener(action)
    }

    @JvmName("setDragStartListener")
    fun setDragStartListener(action: (viewHolder: RecyclerView.ViewHolder?) -> Unit) {
        dragStartListener = FavoriteViewHolderListener(action)
    }

    /**
     * Replaces the whole item list, builds it with the current edit mode and header flag, and
     * redraws every row.
     */
    fun setViewModel(viewModel: ICloudFavoriteViewModel) {
        itemList = FavoriteItemList(viewModel, editMode, showHeader)
        notifyDataSetChanged()
    }

    /**
     * Fills a row's avatar and name from the favorite's contact. The presence id is the contact's
     * remoteId only for contact types that the ContactUtil type check accepts; all other contacts
     * get 0L.
     */
    private fun bindContactInfo(nameView: TextView, avatarView: PresenceAvatarView, favorite: ICloudFavorite) {
        val contact = favorite.contact
        val contactKey = ContactUtil.contactKey(contact)
        avatarView.setAvatarImage(
            ContactUtils.getAvatarType(contact.type),
            contactKey,
            contact.initialsAvatarName,
            AvatarColorPalette.getColor2(context, contact.headshotColor)
        )
        nameView.text = contact.displayName
        val presenceId = if (ContactUtil.isGlipOrCompanyType(contact.type)) {
            contact.remoteId
        } else {
            0L
        }
        avatarView.updatePresenterId(presenceId)
    }

    /**
     * Row for normal mode; a click reports the adapter position the row was last bound with.
     */
    private inner class FavoriteItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val nameView: TextView = view.findViewById(R.id.nameText)
        private val avatarView: PresenceAvatarView = view.findViewById(R.id.avatarView)

        init {
            // The description is built each time accessibility queries the node, so it follows
            // whichever contact is currently bound.
            itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.contentDescription = AccessibilityUtils.buildViewsDescription(nameView, avatarView)
                }
            })
        }

        fun bind(favorite: ICloudFavorite?, position: Int) {
            if (favorite == null) {
                return
            }
            bindContactInfo(nameView, avatarView, favorite)
            itemView.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, position)
            }
        }
    }

    /**
     * Header row, which appears only at position 0 in normal mode. Its click goes to the same item
     * click listener, so that listener receives position 0 for it.
     */
    private inner class FavoriteHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            AccessibilityUtils.setButtonAccessibilityDelegate(itemView)
        }

        fun bind(position: Int) {
            itemView.setOnClickListener { v ->
                itemClickListener?.onItemClick(v, position)
            }
            itemView.contentDescription = itemView.context.getString(R.string.add_to_quick_contacts)
        }
    }

    /**
     * Row for delete mode; itemView.isSelected mirrors the checkbox so the accessibility node can
     * report the checked state.
     */
    private inner class FavoriteDeleteViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val nameView: TextView = view.findViewById(R.id.nameText)
        private val avatarView: PresenceAvatarView = view.findViewById(R.id.avatarView)
        private val checkBox: CheckBox = view.findViewById(R.id.checkedView)

        init {
            itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Presents the whole row to accessibility services as one checkable checkbox.
                    // Its checked state comes from the row's selected flag, not from the checkbox
                    // itself.
                    if (info != null) {
                        info.isCheckable = true
                        info.isClickable = true
                        info.isSelected = false
                        info.className = CheckBox::class.java.name
                        info.isChecked = host?.isSelected ?: false
                        info.contentDescription = AccessibilityUtils.buildViewsDescription(nameView, avatarView)
                    }
                }
            })
        }

        fun bind(favorite: ICloudFavorite?, position: Int) {
            if (favorite == null) {
                return
            }
            bindContactInfo(nameView, avatarView, favorite)
            // The old listener has to be removed before isChecked is set. Otherwise, restoring a
            // recycled row's state would fire it with the previous row's position and report a
            // change the user never made.
            checkBox.setOnCheckedChangeListener(null)
            // The mark lives in the view model, and the adapter position goes straight through to
            // it. The two line up because the list has no header in delete mode.
            checkBox.isChecked = itemList?.isMarkedForDelete(position) ?: false
            // The listener reads the position from this tag when the event happens and ignores the
            // event if the tag is not an Int.
            checkBox.tag = position
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                val tag = buttonView.tag
                if (tag is Int) {
                    checkListener?.onCheckChanged(buttonView, tag, isChecked)
                    // Copies the new state onto the row and emits a click event, so accessibility
                    // services read the checked state again.
                    itemView.isSelected = checkBox.isChecked
                    itemView.sendAccessibilityEvent(0)
                    itemView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED)
                }
            }
            // Keeps the row's selected flag in step with the restored checkbox state, without
            // sending any event.
            itemView.isSelected = checkBox.isChecked
        }
    }

    /**
     * Row for drag mode; the row itself takes only long presses, and a drag starts from the
     * handle.
     */
    private inner class FavoriteDragViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val nameView: TextView = view.findViewById(R.id.nameText)
        private val avatarView: PresenceAvatarView = view.findViewById(R.id.avatarView)
        private val dragHandleView: FontIconTextView = view.findViewById(R.id.dragHandlerView)

        init {
            view.setOnClickListener(null)
            view.apply {
                isClickable = false
                isLongClickable = true
            }
            view.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info?.contentDescription = AccessibilityUtils.buildViewsDescription(nameView, avatarView)
                }
            })
        }

        fun bind(favorite: ICloudFavorite?) {
            if (favorite == null) {
                return
            }
            bindContactInfo(nameView, avatarView, favorite)
            // Runs on every touch event of the handle and calls performClick each time. The drag
            // start is reported only on ACTION_DOWN. Returning false leaves the event unconsumed,
            // so the handle's normal touch handling still runs.
            dragHandleView.setOnTouchListener { v, event ->
                v.performClick()
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    dragStartListener?.onDragStart(this)
                }
                false
            }
        }
    }

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder; they only need
     * to differ from one another.
     */
    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_DELETE = 1
        const val TYPE_DRAG = 2
        const val TYPE_HEADER = 3
    }
}
