/*
 * Builds the display form of text messages and collects them in a TextMessageCache keyed by
 * message id. Each call wraps one ITextMessage in a TextConversationMessage. A text item is added
 * first when the subject has visible text, then one item per attachment in attachment order. reset
 * empties the cache so the list can be rebuilt.
 */
package com.selvedex.phone.sms.conversation

import com.selvedex.core.ETextGroupType
import com.selvedex.core.IRcConversation
import com.selvedex.core.ITextMessage
import com.selvedex.phone.sms.SmsConversationHelper
import sms.item.LocalFileMessageFactory
import sms.item.RecordFileMessageFactory
import sms.item.TextMessageFactory
import app.conversation.TextConversationMessage
import text.StringUtils

class MessageListBuilder {

    val controller = TextMessageCache()

    fun reset() {
        controller.clear()
    }

    fun buildMessageItems(message: ITextMessage, conversation: IRcConversation?) {
        val conversationMessage = TextConversationMessage(message)
        // The sender's display name is passed to the item factories only for messages from others
        // in a multi-user group; otherwise it is null.
        val groupName =
            if (conversation?.conversationType == ETextGroupType.MULTI_USER_TEXT_GROUP &&
                !message.isCreatedByMyself
            ) {
                message.displayName
            } else {
                null
            }
        message.formattedSubject.takeIf { text ->
            text.isNotEmpty() && !StringUtils.isBlank(text)
        }?.let {
            val textMessageItem = TextMessageFactory(message).toMessageItem(groupName)
            conversationMessage.addContentItem(textMessageItem)
        }
        // An attachment becomes an image item only when both its isImage flag and its file
        // extension say image; anything else becomes a local file item.
        message.recordAttachment.forEach { record ->
            val item = if (record.isImage && SmsConversationHelper.isImageExtension(record.fileType())) {
                RecordFileMessageFactory(record).toMessageItem(groupName)
            } else {
                LocalFileMessageFactory(record).toMessageItem(groupName)
            }
            conversationMessage.addContentItem(item)
        }
        controller.putMessage(message.id, conversationMessage)
    }
}
