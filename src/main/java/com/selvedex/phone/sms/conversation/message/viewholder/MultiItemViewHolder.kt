/*
 * Message row that can hold several content items of mixed types. On each bindItems, every item
 * view is removed and the row is rebuilt from the message's contentItems. Each item gets a holder
 * from a per-row ViewHolderPool, or one created by ViewHolderFactory. The holders are kept in
 * itemViewHolders, in the same order as the container's children, so bindPayload can reach each
 * one.
 */
package com.selvedex.phone.sms.conversation.message.viewholder

import android.view.View
import android.widget.LinearLayout
import com.attofficeathand.android.R
import com.selvedex.phone.sms.conversation.message.item.viewholder.MessageItemViewHolder
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.sms.viewholder.MessageItemType
import app.sms.viewholder.ViewHolderFactory
import app.sms.viewholder.ViewHolderPool

class MultiItemViewHolder(messageView: View, listener: ConversationMessageListener?) : BaseMsgViewHolder(messageView, listener) {
    /**
     * This list holds the holders bound last time, index for index with the children of
     * itemsContainer.
     */
    private val itemViewHolders: MutableList<MessageItemViewHolder> = ArrayList()
    private val viewHolderCache = ViewHolderPool()

    private fun getOrCreateItemViewHolder(itemType: MessageItemType): MessageItemViewHolder {
        var itemViewHolder = viewHolderCache.acquire(itemType)
        if (itemViewHolder == null) {
            // A new holder is created with itemsContainer as its parent and given to the pool
            // under its item type.
            itemViewHolder = ViewHolderFactory.createViewHolder(itemsContainer, itemType)
            viewHolderCache.recycle(itemType, itemViewHolder)
        }
        return itemViewHolder
    }

    private fun setItemTopMargin(view: View, position: Int) {
        (view.layoutParams as LinearLayout.LayoutParams).apply {
            // For example, index 0 gets no top margin and index 2 gets the pixel size of
            // dimen_24dp. The result is spacing between items but none above the first one.
            topMargin = if (position == 0) {
                0
            } else {
                view.context.resources.getDimensionPixelSize(R.dimen.dimen_24dp)
            }
        }.let {
            // Assigning layoutParams again makes the changed margin take effect.
            view.layoutParams = it
        }
    }

    override fun bindPayload(message: TextConversationMessage, payload: Any) {
        itemViewHolders.forEach {
            it.bindPayload(message, payload)
        }
    }

    override fun bindItems(message: TextConversationMessage, isSelectionMode: Boolean) {
        // Clearing both the views and the list first stops a reused row from keeping items from a
        // previous message.
        itemsContainer.removeAllViews()
        itemViewHolders.clear()
        for ((index, item) in message.contentItems.withIndex()) {
            val itemViewHolder = getOrCreateItemViewHolder(item.getItemType())
            setItemTopMargin(itemViewHolder.getView(), index)
            itemsContainer.addView(itemViewHolder.getView(), index)
            itemViewHolder.bind(item, message, listener, isSelectionMode)
            // Adding at index keeps this list in step with the children of itemsContainer.
            itemViewHolders.add(index, itemViewHolder)
        }
    }
}
