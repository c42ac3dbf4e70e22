/*
 * Renders one plain text item inside a message row. The constructor inflates the layout and caches
 * its views. bind fills them from a TextMsgTextItem and its message, and attaches listeners to
 * every link in the text. bindPayload only highlights the bubble. Link clicks reach the
 * ConversationMessageListener only after bind has run.
 */
package com.selvedex.phone.sms.conversation.message.item.viewholder

import android.text.Spannable
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.attofficeathand.android.R
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.ESendStatus
import com.selvedex.phone.sms.conversation.message.BubbleView
import com.selvedex.widgets.span.LinkMovementWithLongClickMethod
import com.selvedex.widgets.span.LongClickableURLSpan
import com.selvedex.widgets.utils.AccessibilityUtils
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.message.model.BaseMessageItem
import app.message.model.TextMsgTextItem

class TextViewHolder(parent: ViewGroup) : MessageItemViewHolder() {
    private val messageText: TextView
    private val bubbleView: BubbleView
    private val sendProgress: ProgressBar
    private val senderNameView: TextView

    init {
        // attachToRoot is false, so the parent row adds the view itself. itemView is assigned
        // first because the lookups below search it.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.text_conversation_message_text_item, parent, false)
        itemView = root
        messageText = itemView.findViewById(R.id.messageText)
        bubbleView = itemView.findViewById(R.id.bubbleView)
        sendProgress = itemView.findViewById(R.id.sendProgress)
        senderNameView = itemView.findViewById(R.id.senderNameView)
    }

    private fun bindLinks(content: Spannable, listener: ConversationMessageListener?) {
        val spans = content.getSpans(0, content.length, URLSpan::class.java)
        for (span in spans) {
            // Every URLSpan in the content must be a LongClickableURLSpan, or the cast throws
            // ClassCastException.
            val urlSpan = span as LongClickableURLSpan
            urlSpan.setOnUrlClickListener(TextUrlClickListener(listener))
            urlSpan.setOnUrlLongClickListener(TextUrlLongClickListener())
        }
        // The accessibility link handler is set up only while touch exploration is on.
        if (AccessibilityUtils.isTouchExplorationEnabled(itemView.context)) {
            AccessibilityUtils.setUpLinkClickHandler(messageText)
        }
    }

    /**
     * The payload is ignored; any payload just highlights the bubble.
     */
    override fun bindPayload(message: TextConversationMessage, payload: Any) {
        bubbleView.highlight()
    }

    override fun bind(item: BaseMessageItem, message: TextConversationMessage, listener: ConversationMessageListener?, isSelectionMode: Boolean) {
        // The sender line is updated before the type check, and a null name hides it.
        item.senderName?.let { name ->
            senderNameView.visibility = View.VISIBLE
            senderNameView.text = item.senderName
        } ?: run {
            senderNameView.visibility = View.GONE
        }
        // A non-text item ends binding here, so the bubble, text and progress keep their previous
        // values.
        val typedItem = (item as? TextMsgTextItem) ?: return
        bubbleView.setSent(message.isCreatedByMyself)
        // For example, a message with status INPROGRESS shows the spinner, and any other status
        // hides it.
        sendProgress.visibility = if (message.sendStatus == ESendStatus.INPROGRESS) View.VISIBLE else View.GONE
        messageText.text = typedItem.content
        bindLinks(typedItem.content, listener)
        // Without a movement method, the TextView would not dispatch touches to the spans
        // configured above.
        messageText.movementMethod = LinkMovementWithLongClickMethod.instance
        // The description is built from the text that was just set.
        bindContentDescription(messageText, item, message, messageText.text.toString(), isSelectionMode)
    }

    class TextUrlLongClickListener : LongClickableURLSpan.OnUrlLongClickListener {
        /**
         * Only http and tel urls are stored in the view's tag; the method always returns false.
         */
        override fun onUrlLongClick(view: View, url: String, viewX: Float, viewY: Float): Boolean {
            if (SchemeUtil.isHttp(url) || SchemeUtil.isTel(url)) {
                view.tag = url
            }
            return false
        }
    }

    class TextUrlClickListener(private val listener: ConversationMessageListener?) : LongClickableURLSpan.OnUrlClickListener {
        override fun onUrlClick(view: View, url: String) {
            // The url is passed to onNameChanged; a null listener ignores the click.
            listener?.onNameChanged(url)
        }
    }
}
