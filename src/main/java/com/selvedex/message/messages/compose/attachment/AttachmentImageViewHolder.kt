/*
 * Displays one image attachment as a thumbnail with a delete button. Tapping it builds a one-item
 * MediaSource from the AttachmentItem in itemView.tag. It then gives the thumbnail a transition
 * name and opens the gallery preview with a shared-element transition. The delete button is hidden
 * while that runs and shown again from the activity's exit callback. bindItem shows the copied
 * file once copying is done, or a placeholder until then.
 */
package com.selvedex.message.messages.compose.attachment

import android.app.Activity
import android.app.SharedElementCallback
import android.view.View
import android.widget.ImageView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import app.binding.AvatarItemBinding
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.foundation.gallery.GalleryLauncher
import com.selvedex.foundation.gallery.loader.MediaSource
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.utils.FileUtils
import java.io.File
import java.util.UUID

class AttachmentImageViewHolder(
    itemView: View,
    onDeleteButtonClick: (itemView: View) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val binding: AvatarItemBinding = AvatarItemBinding.bind(
        itemView
    )
    val imageView: SimpleDraweeView = binding.avatarImage
    val deleteButton: ImageView = binding.deleteButton
    private val transitionView: ImageView = binding.deleteButton

    init {
        setupItemClick()
        deleteButton.setOnClickListener {
            onDeleteButtonClick(itemView)
        }
    }

    private fun updateContentDescription(name: String, size: Long) {
        imageView.contentDescription = itemView.context.getString(
            R.string.accessibility_attached_file,
            name,
            FileUtils.formatFileSize(size)
        )
    }

    /**
     * Each call creates new random values for the source name and for the item id, which is taken
     * from a UUID's upper 64 bits, so each tap gets its own source.
     */
    private fun createPreviewConfig(attachmentItem: AttachmentItem): MediaSource {
        val mediaSource: MediaSource = AttachmentImageRequest()
        val str: String = UUID.randomUUID().toString()
        mediaSource.name = str
        mediaSource.mediaItems = listOf(
            MediaItem(
                UUID.randomUUID().mostSignificantBits,
                attachmentItem.name,
                attachmentItem.copyPath,
                null
            )
        )
        return mediaSource
    }

    private fun setupItemClick() {
        itemView.setOnClickListener { itemView ->
            val mediaSource =
                createPreviewConfig(itemView.tag as AttachmentItem)
            // The cast requires the holder's views to be inflated with an Activity context, or the
            // tap throws.
            val activity: Activity = itemView.context as Activity
            val mediaItemId = mediaSource.mediaItems?.get(0)?.id
            // The transition name has to equal the preview item's id so the gallery can match the
            // shared element.
            imageView.transitionName = mediaItemId.toString()
            GalleryLauncher.startAttachmentPreview(
                activity,
                mediaSource,
                imageView
            )
            deleteButton.visibility = View.INVISIBLE
            // Replaces any exit callback the activity already has on every tap, and only restores
            // the delete button's visibility.
            activity.setExitSharedElementCallback(object : SharedElementCallback() {
                override fun onSharedElementEnd(
                    list: MutableList<String>?,
                    list2: MutableList<View>?,
                    list3: MutableList<View>?
                ) {
                    deleteButton.visibility = View.VISIBLE
                }
            })
            MessageActionLogger.logInputFileThumbnailAction("tap to preview")
        }
    }

    fun bindItem(attachmentItem: AttachmentItem) {
        if (attachmentItem.isFinishedCopy) {
            // Uses the app's package name as the FileProvider authority, so a provider with that
            // authority must be declared.
            imageView.setImageURI(
                FileProvider.getUriForFile(
                    itemView.context,
                    itemView.context.packageName,
                    File(attachmentItem.copyPath)
                ), null
            )
        } else {
            imageView.setActualImageResource(R.drawable.ic_image_placeholder)
        }
        updateContentDescription(attachmentItem.name, attachmentItem.size)
    }

    /**
     * Gives createPreviewConfig a concrete MediaSource type to fill in.
     */
    private class AttachmentImageRequest : MediaSource()
}
