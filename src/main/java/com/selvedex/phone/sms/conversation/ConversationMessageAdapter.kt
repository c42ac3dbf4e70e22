/*
 * Feeds conversation messages from a TextMessageCache into a RecyclerView and keeps a
 * multi-selection keyed by message id. For each message it picks a view type: one mapped from the
 * item type when the message has a single content item, otherwise the shared multi-item type.
 * onCreateViewHolder turns that type into a SingleItemViewHolder or a MultiItemViewHolder.
 * Entering or leaving selection mode rebinds every row, while toggleSelection rebinds one row with
 * a selection payload. Whole-row clicks go through handleItemClick, which reports to the optional
 * listener based on selection state and send status.
 */
package com.selvedex.phone.sms.conversation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.core.ERcSmsErrorType
import com.selvedex.core.ESendStatus
import com.selvedex.core.ITextMessage
import com.selvedex.phone.sms.conversation.message.MessageView
import com.selvedex.phone.sms.conversation.message.viewholder.BaseMsgViewHolder
import com.selvedex.phone.sms.conversation.message.viewholder.MultiItemViewHolder
import com.selvedex.phone.sms.conversation.message.viewholder.SingleItemViewHolder
import app.debug.ui.DebugNavigator as DebugAssert
import app.conversation.ConversationMessageListener
import app.conversation.ItemViewTypeMapper
import app.conversation.TextConversationMessage
import app.sms.viewholder.MessageItemType

class ConversationMessageAdapter @JvmOverloads constructor(
    private val listener: ConversationMessageListener? = null
) : RecyclerView.Adapter<BaseMsgViewHolder>() {

    /**
     * The setter rebinds every row because long-clickability and click routing both read this
     * flag.
     */
    var isSelectable = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * When this is null the adapter shows zero rows and getItem returns null.
     */
    private var messageList: TextMessageCache? = null
    private var selectionMode = false
    /**
     * Keyed by message id, so selecting the same message twice keeps one entry. The values are
     * core messages, which getSelectedMessages hands out.
     */
    private val selectedMessages = mutableMapOf<Long, ITextMessage>()
    val selectedCount get() = selectedMessages.size

    fun setMessageList(newList: TextMessageCache?) {
        messageList = newList
        notifyDataSetChanged()
    }

    /**
     * Does nothing when the position has no message. Otherwise it flips membership and rebinds
     * only the selection state of that row.
     */
    fun toggleSelection(position: Int) {
        val message = getItem(position) ?: return
        if (isSelected(message)) {
            selectedMessages.remove(message.id)
        } else {
            selectedMessages[message.id] = message.coreMessage
        }
        notifyItemChanged(position, SELECTION_PAYLOAD)
    }

    override fun getItemCount(): Int {
        return messageList?.count ?: 0
    }

    /**
     * A message whose single content item has no firstContentItem maps as TEXT_ITEM. A position
     * with no message fires the debug assertion and falls back to the multi-item type.
     */
    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        if (message == null) {
            DebugAssert.assertTrue("The position $position is null and count is $itemCount.", false)
            return MULTI_MESSAGE_TYPE
        }
        return if (message.hasSingleContentItem) {
            ItemViewTypeMapper.toViewType(message.firstContentItem?.getItemType() ?: MessageItemType.TEXT_ITEM)
        } else {
            MULTI_MESSAGE_TYPE
        }
    }

    fun clearSelection() {
        selectedMessages.clear()
        selectionMode = false
        notifyDataSetChanged()
    }

    fun enterSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    fun getItem(position: Int): TextConversationMessage? {
        return messageList?.getMessage(position)
    }

    /**
     * Returns a new list, so callers can change it without touching the selection map.
     */
    fun getSelectedMessages(): ArrayList<ITextMessage> {
        return ArrayList(selectedMessages.values)
    }

    fun isItemSelected(position: Int): Boolean {
        val message = getItem(position) ?: return false
        return selectedMessages.containsKey(message.id)
    }

    private fun isSelected(message: TextConversationMessage) = selectedMessages.containsKey(message.id)

    /**
     * Long-press works only when selection is allowed and not already active. During selection
     * mode, a MessageView intercepts touches so the whole row takes the tap.
     */
    override fun onBindViewHolder(holder: BaseMsgViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindMessage(item, selectionMode, isItemSelected(position))
        holder.itemView.isLongClickable = isSelectable && !selectionMode
        holder.itemView.isClickable = true
        (holder.itemView as? MessageView)?.setNeedInterceptTouchEvent(selectionMode)

        item?.let {
            bindClickListener(holder.itemView, position, it)
        }
        holder.setContentAccessibility(selectionMode)
    }

    /**
     * The listener captures the position from this bind and passes that value on when clicked.
     */
    private fun bindClickListener(view: View, position: Int, message: TextConversationMessage) {
        // The whole item reacts to clicks for selection mode and failed messages
        view.setOnClickListener {
            handleItemClick(this@ConversationMessageAdapter, position, message, it)
        }
    }

    /**
     * With no payloads, super forwards to the full two-argument bind. Payloads other than the two
     * known ones are ignored.
     */
    override fun onBindViewHolder(holder: BaseMsgViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        payloads.forEach { payload ->
            when (payload) {
                SELECTION_PAYLOAD -> holder.bindSelection(selectionMode, isItemSelected(position))
                SEARCH_ANIMATE_PAYLOAD -> getItem(position)?.let { holder.bindPayload(it, payload) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMsgViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.text_conversation_message_item, parent, false)

        if (viewType == MULTI_MESSAGE_TYPE) {
            return MultiItemViewHolder(view, listener)
        }

        // A view type the mapper cannot resolve falls back to a TEXT_ITEM holder.
        val type = ItemViewTypeMapper.fromViewType(viewType) ?: MessageItemType.TEXT_ITEM
        return SingleItemViewHolder(view, type, listener)
    }

    companion object {
        private const val MULTI_MESSAGE_TYPE: Int = 1
        private const val SELECTION_PAYLOAD = "SELECTION"
        /**
         * Public, unlike SELECTION_PAYLOAD. When it arrives it is passed to the holder's
         * bindPayload along with the row's message.
         */
        const val SEARCH_ANIMATE_PAYLOAD = "SEARCH_ANIMATE"

        /**
         * When selection is allowed and active, a click reports onViewTypeChanged. Otherwise, a
         * failed send with a non-OK error code reports onErrorChanged. A failed send with
         * STATUS_OK reports onTimeChanged, but only when selection is allowed. For example, a FAIL
         * message with STATUS_OK in a non-selectable adapter produces no callback.
         */
        private fun handleItemClick(adapter: ConversationMessageAdapter, position: Int, message: TextConversationMessage, view: View) {
            if (adapter.isSelectable && adapter.selectionMode) {
                adapter.listener?.onViewTypeChanged(position)
            } else {
                if (message.sendStatus == ESendStatus.FAIL && message.errorCodeType != ERcSmsErrorType.STATUS_OK) {
                    adapter.listener?.onErrorChanged(message.errorCodeType, message.hasRecordAttachment)
                } else if (adapter.isSelectable && message.sendStatus == ESendStatus.FAIL && message.errorCodeType == ERcSmsErrorType.STATUS_OK) {
                    adapter.listener?.onTimeChanged(message.id)
                }
            }
        }
    }
}
