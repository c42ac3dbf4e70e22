/*
 * Inflates and binds an image message row for a TextMsgImageItem. It shows the sender name and
 * rounds the corners by message direction. It shows a spinner while sending. If the item has no
 * local path, it starts a download and shows the remote url meanwhile. A click reaches the
 * listener only once the image exists on disk. The holder passes itself to the download presenter
 * as its BaseView.
 */
package com.selvedex.phone.sms.conversation.message.item.viewholder

import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.attofficeathand.android.R
import com.facebook.drawee.generic.RoundingParams
import com.selvedex.core.ESendStatus
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.image.ResizableDraweeView
import app.conversation.AttachmentsDownloadPresenter
import app.conversation.ConversationMessageListener
import app.conversation.TextConversationMessage
import app.message.model.BaseMessageItem
import app.message.model.TextMsgImageItem
import base.BaseView
import java.io.File

class ImageItemViewHolder(parent: ViewGroup) :
    MessageItemViewHolder(), BaseView {

    private val imageGridView: ResizableDraweeView
    private val sendProgress: ProgressBar
    private val senderNameView: TextView

    /**
     * Lazy, so a presenter is only created when an item without a local path is first bound.
     */
    private val downloader by lazy { AttachmentsDownloadPresenter(this) }
    private val roundRadius: Float

    init {
        itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.text_conversation_message_image_item, parent, false)
        itemView.apply {
            imageGridView = findViewById(R.id.imageGridView)
            sendProgress = findViewById(R.id.sendProgress)
            roundRadius = context.resources.getDimension(R.dimen.text_message_bubble_radius)
            senderNameView = findViewById(R.id.senderNameView)
        }
    }

    private fun applyRounding(message: TextConversationMessage) {
        val roundingParams = if (message.isCreatedByMyself) {
            // Fresco's order is top-left, top-right, bottom-right, bottom-left, so own messages
            // get a square bottom-right corner and others a square bottom-left corner.
            RoundingParams.fromCornersRadii(roundRadius, roundRadius, 0F, roundRadius)
        } else {
            RoundingParams.fromCornersRadii(roundRadius, roundRadius, roundRadius, 0F)
        }
        imageGridView.hierarchy.roundingParams = roundingParams
    }

    private fun bindImage(imageItem: TextMsgImageItem) {
        // A null or blank local path starts a download saved to cache, and the remote url is
        // displayed until then.
        val uri = if (imageItem.localPath.isNullOrBlank()) {
            Logger2.info(TAG, "startDownload ${imageItem.localPath} item:$imageItem")
            downloader.downloadAttachment(imageItem.messageId, imageItem.url, true)
            imageItem.url
        } else {
            imageItem.localPath
        }
        // The message id gives each image view its own transition name.
        imageGridView.transitionName = imageItem.messageId.toString()
        Logger2.info(TAG, "Item:$imageItem")
        imageGridView.setImageInfo(uri, true, Point(imageItem.width, imageItem.height), -2)
        imageGridView.requestLayout()
    }

    override fun bind(item: BaseMessageItem, message: TextConversationMessage, listener: ConversationMessageListener?, isUnread: Boolean) {
        if (item.senderName == null) {
            senderNameView.visibility = View.GONE
        } else {
            senderNameView.visibility = View.VISIBLE
            senderNameView.text = item.senderName
        }
        // A non-image item returns here, after only the sender name has been updated.
        val imageItem = item as? TextMsgImageItem ?: return

        applyRounding(message)

        sendProgress.visibility =
                if (message.sendStatus == ESendStatus.INPROGRESS) View.VISIBLE else View.GONE

        bindImage(imageItem)

        imageGridView.setOnClickListener {
            // Checked at click time, so taps before the file is on disk do nothing.
            if (!imageItem.localPath.isNullOrBlank() && File(imageItem.localPath!!).exists()) {
                Logger2.debug(TAG, "onClick and previewImage item:$item")
                listener?.onItemClicked(imageGridView, imageItem)
            }
        }

        // Bind message into content description.
        bindContentDescription(
            imageGridView,
            item,
            message,
            itemView.context.getString(R.string.accessibility_attached_one_image),
            isUnread
        )
    }

    /**
     * Payload updates leave image rows unchanged.
     */
    override fun bindPayload(message: TextConversationMessage, payload: Any) {
    }

    override fun isUiReady(): Boolean {
        // Reports readiness only while the row is attached to a window.
        return itemView.isAttachedToWindow
    }

    companion object {
        private const val TAG = "ImageItemViewHolder"
    }
}
