/*
 * Base for message row holders. Each subclass must assign itemView in its init, because getView
 * and bindContentDescription read that lateinit field. bindContentDescription builds the row's
 * accessibility text from the sender, the attachment wording and the formatted creation time.
 */
package com.selvedex.phone.sms.conversation.message.item.viewholder

import android.view.View
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DurationFormatter
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.message.model.BaseMessageItem

abstract class MessageItemViewHolder {
    protected lateinit var itemView: View

    fun getView(): View {
        return itemView
    }

    abstract fun bind(item: BaseMessageItem, message: TextConversationMessage, listener: ConversationMessageListener?, isUnread: Boolean)

    abstract fun bindPayload(message: TextConversationMessage, payload: Any)

    protected fun bindContentDescription(
        chatItemView: View,
        item: BaseMessageItem,
        message: TextConversationMessage,
        attachment: String,
        isUnread: Boolean
    ) {
        // Own messages use the your-text string. Unread messages get an empty sender, and a null
        // senderName also drops to the no-sender form below.
        val sender: CharSequence? = when {
            message.isCreatedByMyself -> itemView.context.getString(R.string.accessibility_your_text)
            isUnread -> ""
            else -> item.senderName
        }
        val time: CharSequence = DurationFormatter.formatTime(message.creationTime, itemView.context)
        // The no-sender format takes the attachment and time. The other format takes the sender
        // first.
        val contentDescription = if (sender.isNullOrEmpty()) {
            // No sender
            itemView.context.getString(R.string.accessibility_profile_type_item, attachment, time)
        } else {
            // With sender
            itemView.context.getString(R.string.accessibility_text_item, sender, attachment, time)
        }
        chatItemView.contentDescription = contentDescription
    }
}
