/*
 * Binds a file message row for a TextMsgFileItem. It shows the sender name and sets the bubble's
 * side. It shows a spinner while the message is sending. It picks the icon and the accessibility
 * wording from filePath and shows fileName. Tapping the bubble opens TextFileDownloadActivity with
 * the item. Any payload update makes the bubble flash its highlight.
 */
package com.selvedex.phone.sms.conversation.message.item.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.core.ESendStatus
import com.selvedex.phone.sms.conversation.download.TextFileDownloadActivity
import com.selvedex.phone.sms.conversation.message.BubbleView
import com.selvedex.phone.sms.conversation.message.item.model.TextMsgFileItem
import com.selvedex.uikit.utils.setPlaceholderDrawable
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.ui.helpers.FileIcons as FileIconHelper
import app.message.model.BaseMessageItem

class TextFileViewHolder(parent: ViewGroup) : MessageItemViewHolder() {

    private val fileIconView: SimpleDraweeView
    private val fileNameText: TextView
    private val bubbleView: BubbleView
    private val sendProgress: ProgressBar

    private val senderNameView: TextView

    init {
        itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.text_conversation_message_file_item, parent, false)

        itemView.apply {
            fileIconView = findViewById(R.id.fileIconView)
            fileNameText = findViewById(R.id.fileNameText)
            bubbleView = findViewById(R.id.bubbleView)
            sendProgress = findViewById(R.id.sendProgress)
            senderNameView = findViewById(R.id.senderNameView)
        }
    }

    override fun bind(
        item: BaseMessageItem,
        message: TextConversationMessage,
        listener: ConversationMessageListener?,
        isUnread: Boolean
    ) {
        if (item.senderName == null) {
            senderNameView.visibility = View.GONE
        } else {
            senderNameView.visibility = View.VISIBLE
            senderNameView.text = item.senderName
        }
        // Other item types return here, after only the sender name has been updated.
        val fileItem = item as? TextMsgFileItem ?: return

        // Sets the side before any highlight, so highlight picks the matching drawable.
        bubbleView.setSent(message.isCreatedByMyself)

        sendProgress.visibility =
            if (message.sendStatus == ESendStatus.INPROGRESS) View.VISIBLE else View.GONE

        // The icon comes from filePath, not fileName.
        fileIconView.setPlaceholderDrawable(FileIconHelper.getNeutralFileIcon(itemView.context, fileItem.filePath))

        fileNameText.text = fileItem.fileName
        // The listener makes no check on download state before opening the activity.
        bubbleView.setOnClickListener { TextFileDownloadActivity.start(itemView.context, fileItem) }

        // Bind message into content description.
        bindContentDescription(
            bubbleView, item, message, getFileTypeDescription(fileItem.filePath), isUnread
        )
    }

    /**
     * The parameter is the item's file path. Video is checked before audio, and anything else gets
     * the generic file wording.
     */
    private fun getFileTypeDescription(fileType: String): String {
        return itemView.context.getString(
            when {
                FileIconHelper.isVideoFile(fileType) -> {
                    R.string.accessibility_attached_one_video
                }
                FileIconHelper.isAudioFile(fileType) -> {
                    R.string.accessibility_attached_one_audio
                }
                else -> {
                    R.string.accessibility_attached_one_file
                }
            }
        )
    }

    override fun bindPayload(message: TextConversationMessage, payload: Any) {
        // The payload's value is not read, so every payload triggers the two-second highlight.
        bubbleView.highlight()
    }
}
