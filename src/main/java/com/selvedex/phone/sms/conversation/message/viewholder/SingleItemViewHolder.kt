/*
 * Message row that always shows exactly one content item of a fixed type. Its item holder is
 * created and added to the container once, at construction. Each bind reuses that holder for the
 * message's first content item.
 */
package com.selvedex.phone.sms.conversation.message.viewholder

import android.view.View
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.sms.viewholder.MessageItemType
import app.sms.viewholder.ViewHolderFactory

class SingleItemViewHolder(messageView: View, itemType: MessageItemType, listener: ConversationMessageListener?) : BaseMsgViewHolder(messageView, listener) {
    /**
     * The holder is created from itemsContainer, which the base class has already looked up by
     * this point.
     */
    private val itemViewHolder = ViewHolderFactory.createViewHolder(itemsContainer, itemType)

    init {
        itemsContainer.addView(itemViewHolder.getView())
    }

    override fun bindPayload(message: TextConversationMessage, payload: Any) {
        itemViewHolder.bindPayload(message, payload)
    }

    override fun bindItems(message: TextConversationMessage, isSelectionMode: Boolean) {
        // A message with no first content item throws RuntimeException instead of leaving the item
        // stale.
        message.firstContentItem?.let {
            itemViewHolder.bind(it, message, listener, isSelectionMode)
        } ?: run {
            throw RuntimeException("bindItems: item is null!")
        }
    }
}
