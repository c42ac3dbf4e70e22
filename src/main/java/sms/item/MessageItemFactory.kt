package sms.item

import app.message.model.BaseMessageItem

/**
 * Turns one part of a text message (its text, or one attachment) into a list item; parentId is
 * the sender name shown in group conversations, or null.
 */
abstract class MessageItemFactory {
    abstract fun toMessageItem(parentId: String?): BaseMessageItem
}
