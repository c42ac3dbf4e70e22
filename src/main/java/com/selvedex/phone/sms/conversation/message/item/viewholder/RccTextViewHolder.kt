/*
 * Renders one conference-invitation text item inside a message row. The constructor inflates the
 * layout and caches its views, and bind fills them from a TextMsgRccItem and its parent message.
 * Each link in the content gets click and long-click listeners, and the underlined action text
 * passes the item's invitation to the ConversationMessageListener. bindPayload only highlights the
 * bubble. Clicks reach the listener only after bind has run, because bind attaches every listener.
 */
package com.selvedex.phone.sms.conversation.message.item.viewholder

import android.graphics.Paint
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
import app.message.model.TextMsgRccItem

class RccTextViewHolder(parent: ViewGroup) : MessageItemViewHolder() {
    private val messageText: TextView
    private val actionText: TextView
    private val bubbleView: BubbleView
    private val sendProgress: ProgressBar
    private val senderNameView: TextView

    init {
        // The view is inflated with attachToRoot false so the parent row decides when to add it.
        // itemView must be assigned before the findViewById calls below, which search it.
        val root = LayoutInflater.from(parent.context).inflate(R.layout.text_conversation_message_rcc_item, parent, false)
        itemView = root
        messageText = itemView.findViewById(R.id.messageText)
        actionText = itemView.findViewById(R.id.actionText)
        bubbleView = itemView.findViewById(R.id.bubbleView)
        sendProgress = itemView.findViewById(R.id.sendProgress)
        senderNameView = itemView.findViewById(R.id.senderNameView)
    }

    /**
     * Only the invitation carried by the item is passed on; with a null listener the click does
     * nothing.
     */
    private fun onItemClick(listener: ConversationMessageListener?, item: TextMsgRccItem, v: View) {
        listener?.onInvitationReceived(item.conferenceInvitation)
    }

    private fun bindLinks(content: Spannable, listener: ConversationMessageListener?) {
        val spans = content.getSpans(0, content.length, URLSpan::class.java)
        for (span in spans) {
            // Every URLSpan in the content must be a LongClickableURLSpan, or this cast throws
            // ClassCastException.
            val urlSpan = span as LongClickableURLSpan
            urlSpan.setOnUrlClickListener(RccUrlClickListener(listener))
            urlSpan.setOnUrlLongClickListener(RccUrlLongClickListener())
        }
        // The extra link handler on messageText is installed only while touch exploration is on.
        if (AccessibilityUtils.isTouchExplorationEnabled(itemView.context)) {
            AccessibilityUtils.setUpLinkClickHandler(messageText)
        }
    }

    /**
     * Any payload value has the same effect: the bubble is highlighted and nothing else changes.
     */
    override fun bindPayload(message: TextConversationMessage, payload: Any) {
        bubbleView.highlight()
    }

    override fun bind(item: BaseMessageItem, message: TextConversationMessage, listener: ConversationMessageListener?, isSelectionMode: Boolean) {
        // The sender line is set before the type check below, so it is updated even for an item
        // this holder cannot bind. A null name hides the line completely.
        item.senderName?.let { name ->
            senderNameView.visibility = View.VISIBLE
            senderNameView.text = item.senderName
        } ?: run {
            senderNameView.visibility = View.GONE
        }
        // Any item that is not a TextMsgRccItem stops binding here, and the remaining views keep
        // their last bound values.
        val typedItem = (item as? TextMsgRccItem) ?: return
        bubbleView.setSent(message.isCreatedByMyself)
        // The spinner shows only while the send status is INPROGRESS; every other status hides it.
        sendProgress.visibility = if (message.sendStatus != ESendStatus.INPROGRESS) View.GONE else View.VISIBLE
        messageText.text = typedItem.content
        actionText.setOnClickListener { v -> onItemClick(listener, typedItem, v) }
        // OR-ing the flag keeps the existing paint flags, so binding the same view again changes
        // nothing.
        with(actionText) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
        bindLinks(typedItem.content, listener)
        // A TextView dispatches touches to its URL spans only when it has a movement method.
        messageText.movementMethod = LinkMovementWithLongClickMethod.instance
        bindContentDescription(messageText, item, message, messageText.text.toString(), isSelectionMode)
    }

    class RccUrlLongClickListener : LongClickableURLSpan.OnUrlLongClickListener {
        /**
         * The url goes into the view's tag only for http or tel links; other schemes leave the tag
         * unchanged. The method returns false in every case.
         */
        override fun onUrlLongClick(view: View, url: String, viewX: Float, viewY: Float): Boolean {
            if (SchemeUtil.isHttp(url) || SchemeUtil.isTel(url)) {
                view.tag = url
            }
            return false
        }
    }

    class RccUrlClickListener(private val listener: ConversationMessageListener?) : LongClickableURLSpan.OnUrlClickListener {
        override fun onUrlClick(view: View, url: String) {
            // The link's url is passed to onNameChanged; with no listener the click is dropped.
            listener?.onNameChanged(url)
        }
    }
}
