/*
 * Maps list positions to messages: the view model turns an index into a message id, and putMessage
 * fills the map from id to message. clear drops both.
 */
package com.selvedex.phone.sms.conversation

import com.selvedex.core.ITextMessageViewModel
import app.conversation.TextConversationMessage

class TextMessageCache {
    private var viewModel: ITextMessageViewModel? = null

    private val messagesById = mutableMapOf<Long, TextConversationMessage>()

    val count: Int
        get() = viewModel?.count?.toInt() ?: 0
    val initialMessagePosition: Int?
        get() = viewModel?.initMessagePostion?.toInt()

    fun clear() {
        viewModel = null
        messagesById.clear()
    }

    fun setViewModel(viewModel: ITextMessageViewModel?) {
        this.viewModel = viewModel
    }

    fun getMessage(index: Int): TextConversationMessage? {
        // Returns null if there is no view model, no item at that index, or no stored message for
        // that id.
        val messageId = viewModel?.getItemAtIndex(index, true)?.id ?: return null
        return messagesById[messageId]
    }

    fun putMessage(id: Long, message: TextConversationMessage) {
        messagesById[id] = message
    }
}
