/*
 * Feeds a RecyclerView with monitored extensions read from an
 * IMonitoredUserExtensionListViewModel. Every row uses one of three layouts, chosen by the edit
 * mode passed to the constructor. Normal rows store their contact and filtered calls as view tags
 * and send clicks and long clicks to the action listener. Sort rows start a drag from their
 * handle. Remove rows act as checkboxes, recording selections in a set of extension ids and
 * reporting each change to the selection listener. Nothing is shown until setExtensionsList is
 * called, and the caller must notify the adapter after that call.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.IContact
import com.selvedex.core.IMonitoredUserExtensionListViewModel
import com.selvedex.phone.telephony.hud.CallState2
import com.selvedex.phone.telephony.hud.extensions.edit.EditMode
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import com.attofficeathand.android.R.id as ResourceIds

/**
 * The edit mode is fixed for the adapter's lifetime, so switching modes means building a new
 * adapter.
 */
class ExtensionsAdapter(
    private val editMode: EditMode = EditMode.Normal
) : RecyclerView.Adapter<ExtensionsAdapter.ExtensionsViewHolder>(), View.OnClickListener,
    View.OnLongClickListener {

    /**
     * Both callbacks get the tapped row view plus the contact and filtered call list that bind
     * stored on that view's tags.
     */
    interface ExtensionsActionListener {
        fun onItemClick(
            view: View,
            contactInfo: IContact,
            callsInfo: List<IActiveCallInfoModel>
        )

        fun onItemLongClick(
            view: View,
            contactInfo: IContact,
            callsInfo: List<IActiveCallInfoModel>
        )
    }

    /**
     * Called only when a remove-mode checkbox actually adds an id to the selected set or removes
     * one from it.
     */
    interface SelectionListener {
        fun onSelectionChanged(contact: IContact, isSelected: Boolean)
    }

    /**
     * Called on ACTION_DOWN on a sort row's drag handle, with the holder whose row should be
     * dragged.
     */
    interface StartDragListener {
        fun onStartDrag(viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * While this is null the adapter reports zero items and onBindViewHolder does nothing.
     */
    private var extensionsList: IMonitoredUserExtensionListViewModel? = null
    private var actionListener: ExtensionsActionListener? = null
    private var selectionListener: SelectionListener? = null
    private var dragListener: StartDragListener? = null
    /**
     * Selection is keyed by rcExtensionId and kept here rather than in the views, so it survives
     * holder recycling and rebinds; nothing in the adapter clears it.
     */
    private val selectedExtensionIds = hashSetOf<String>()

    override fun getItemCount(): Int = extensionsList?.totalCount ?: 0
    /**
     * The type depends only on editMode, so every position gets the same type and layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (editMode) {
            EditMode.Normal -> VIEW_TYPE_NORMAL
            EditMode.Sort -> VIEW_TYPE_SORT
            EditMode.Remove -> VIEW_TYPE_REMOVE
        }
    }

    override fun onBindViewHolder(holder: ExtensionsViewHolder, position: Int) {
        extensionsList?.also { extensionsList ->
            val contactInfo = extensionsList.getItemAtIndex(position)
            // Idle and parked calls are hidden; ringing calls only when isOutbound is false
            val callsInfo = extensionsList.getActiveCallInfo(contactInfo.rcExtensionId).filter {
                // Statuses are compared by enum name strings, so any status other than NoCall,
                // ParkedCall or Ringing is kept; for example, a Ringing call with isOutbound true
                // is dropped.
                if (it.telephonyStatus == CallState2.NoCall.name ||
                    it.telephonyStatus == CallState2.ParkedCall.name
                ) {
                    return@filter false
                } else if (it.telephonyStatus == CallState2.Ringing.name) {
                    return@filter !it.isOutbound
                }
                return@filter true
            }

            holder.bind(contactInfo, callsInfo)
        }
    }

    override fun onClick(view: View) {
        // These tags are set in ExtensionsViewHolder.bind, and the unchecked casts depend on the
        // row having been bound first.
        val contactInfo = view.getTag(R.id.tag_extensions_list_contact_info) as IContact
        val callsInfo =
            view.getTag(R.id.tag_extensions_list_calls_info) as List<IActiveCallInfoModel>
        actionListener?.onItemClick(view, contactInfo, callsInfo)
    }

    override fun onLongClick(view: View): Boolean {
        val contactInfo = view.getTag(R.id.tag_extensions_list_contact_info) as IContact
        val callsInfo =
            view.getTag(R.id.tag_extensions_list_calls_info) as List<IActiveCallInfoModel>
        actionListener?.onItemLongClick(view, contactInfo, callsInfo)
        // Returning true consumes the long press even when no action listener is set, so no click
        // follows it.
        return true
    }

    /**
     * Each layout's root view must be an ExtensionsItemView, or the cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtensionsViewHolder {
        return when (viewType) {
            VIEW_TYPE_NORMAL -> LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_hud_extensions,
                parent,
                false
            ) as ExtensionsItemView
            VIEW_TYPE_SORT -> LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_hud_extensions_sort,
                parent,
                false
            ) as ExtensionsItemView
            else -> LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_hud_extensions_remove,
                parent,
                false
            ) as ExtensionsItemView
        }.run {
            // This second mapping from viewType to holder class must match the layout choice
            // above; any type other than normal or sort falls through to the remove holder.
            when (viewType) {
                VIEW_TYPE_NORMAL -> ExtensionsViewHolder(this)
                VIEW_TYPE_SORT -> SortViewHolder(this)
                else -> RemoveViewHolder(this)
            }
        }
    }

    /**
     * This does not notify observers; ExtensionsSearchFragment calls notifyDataSetChanged right
     * after it.
     */
    fun setExtensionsList(extensionsList: IMonitoredUserExtensionListViewModel) {
        this.extensionsList = extensionsList
    }

    fun setSelectionListener(listener: SelectionListener) {
        selectionListener = listener
    }

    fun setActionListener(listener: ExtensionsActionListener) {
        actionListener = listener
    }

    fun setDragListener(listener: StartDragListener) {
        dragListener = listener
    }

    open inner class ExtensionsViewHolder(
        itemView: ExtensionsItemView
    ) : RecyclerView.ViewHolder(itemView) {
        /**
         * Tags and listeners are reapplied on every bind, so click handlers read the row's current
         * data after the view has been recycled for another contact.
         */
        open fun bind(contactInfo: IContact, callsInfo: List<IActiveCallInfoModel>) {
            (itemView as ExtensionsItemView).apply {
                bindContact(contactInfo, callsInfo)
                setTag(R.id.tag_extensions_list_contact_info, contactInfo)
                setTag(R.id.tag_extensions_list_calls_info, callsInfo)
                setOnClickListener(this@ExtensionsAdapter)
                setOnLongClickListener(this@ExtensionsAdapter)
            }
        }
    }

    inner class SortViewHolder(itemView: ExtensionsItemView) : ExtensionsViewHolder(itemView) {
        init {
            itemView.setOnClickListener(null)
            itemView.isClickable = false
            itemView.isLongClickable = true
            // The spoken description is built from the primary text, presence avatar and secondary
            // text of the row.
            itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    view: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(view, info)

                    info?.also { nodeInfo ->
                        nodeInfo.contentDescription = AccessibilityUtils.buildViewsDescription(
                            itemView.findViewById(ResourceIds.primaryText),
                            itemView.findViewById(ResourceIds.presenceAvatar),
                            itemView.findViewById(ResourceIds.secondaryText)
                        )
                    }
                }
            })
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun bind(contactInfo: IContact, callsInfo: List<IActiveCallInfoModel>) {
            super.bind(contactInfo, callsInfo)

            // A new touch listener replaces the previous one on each bind; performClick keeps
            // accessibility click handling, and returning false leaves the touch unconsumed.
            itemView.findViewById<FontIconTextView>(ResourceIds.dragHandle).setOnTouchListener { view, event ->
                view.performClick()
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Only the first touch-down starts a drag; later move and up events are
                    // ignored here.
                    dragListener?.onStartDrag(this@SortViewHolder)
                }
                return@setOnTouchListener false
            }
        }
    }

    /**
     * Remove rows present themselves to accessibility services as a checkbox whose checked state
     * follows the row's selected flag.
     */
    inner class RemoveViewHolder(itemView: ExtensionsItemView) : ExtensionsViewHolder(itemView) {
        init {
            itemView.setAccessibilityDelegate(object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    view: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(view, info)

                    info?.also { nodeInfo ->
                        nodeInfo.isCheckable = true
                        nodeInfo.isClickable = true
                        nodeInfo.isSelected = false
                        nodeInfo.className = CheckBox::class.java.name
                        // bind keeps itemView.isSelected equal to the checkbox state, so this
                        // reflects the current selection.
                        nodeInfo.isChecked = view?.isSelected == true
                        nodeInfo.contentDescription = AccessibilityUtils.buildViewsDescription(
                            itemView.findViewById(ResourceIds.primaryText),
                            itemView.findViewById(ResourceIds.presenceAvatar),
                            itemView.findViewById(ResourceIds.secondaryText)
                        )
                    }
                }
            })
        }

        override fun bind(contactInfo: IContact, callsInfo: List<IActiveCallInfoModel>) {
            super.bind(contactInfo, callsInfo)

            itemView.apply {
                // The listener is replaced before isChecked is assigned, so a recycled view's
                // listener for its previous contact cannot react to the new row's state.
                findViewById<CheckBox>(ResourceIds.checkBox).setOnCheckedChangeListener { _, isChecked ->
                    isSelected = findViewById<CheckBox>(ResourceIds.checkBox).isChecked
                    sendAccessibilityEvent(0)
                    sendAccessibilityEvent(1)

                    // The membership checks make the callback fire only on a real change; for
                    // example, when the assignment below re-checks an id that is already selected,
                    // nothing is added and no callback is sent.
                    if (isChecked) {
                        if (!selectedExtensionIds.contains(contactInfo.rcExtensionId)) {
                            selectedExtensionIds.add(contactInfo.rcExtensionId)
                            selectionListener?.onSelectionChanged(contactInfo, true)
                        }
                    } else {
                        if (selectedExtensionIds.contains(contactInfo.rcExtensionId)) {
                            selectedExtensionIds.remove(contactInfo.rcExtensionId)
                            selectionListener?.onSelectionChanged(contactInfo, false)
                        }
                    }
                }
                // Restores the checkbox from the adapter-owned set, which is the source of truth
                // across rebinds.
                findViewById<CheckBox>(ResourceIds.checkBox).isChecked =
                    selectedExtensionIds.contains(contactInfo.rcExtensionId)

                isSelected = findViewById<CheckBox>(ResourceIds.checkBox).isChecked
                // A tap anywhere on the row clicks the checkbox, which toggles it and runs the
                // listener above.
                setOnClickListener {
                    findViewById<CheckBox>(ResourceIds.checkBox).performClick()
                }
            }
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and matched in onCreateViewHolder.
         */
        private const val VIEW_TYPE_NORMAL = 0
        private const val VIEW_TYPE_SORT = 1
        private const val VIEW_TYPE_REMOVE = 2
    }
}
