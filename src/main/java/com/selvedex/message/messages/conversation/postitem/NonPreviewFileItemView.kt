/*
 * Shows a compact row for a file attachment that has no preview: a type icon, a display name, and
 * upload progress and status while the file is sending. bind sets the icon and name every time and
 * shows or hides the progress and status views together, based on the file's send status. Click
 * listeners go to the binding's container.
 */
package com.selvedex.message.messages.conversation.postitem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.binding.PostNonPreviewFileItemBinding
import app.ui.helpers.FileIcons
import com.selvedex.core.ESendStatus
import com.selvedex.core.IItemFile
import com.selvedex.core.IPost
import com.selvedex.foundation.attachment.FileUploadProgressView

class NonPreviewFileItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val binding: PostNonPreviewFileItemBinding = PostNonPreviewFileItemBinding.inflate(LayoutInflater.from(context), this, true)

    private val fileIconView: ImageView = binding.fileIcon

    private val fileNameView: TextView = binding.fileNameView

    private val uploadProgressView: FileUploadProgressView = binding.fileUploadProgressView

    private val fileStatusView: TextView = binding.fileStatusView

    /**
     * A non-empty source is prefixed in brackets, so source "X" with name "a.pdf" gives "[X]
     * a.pdf". A null or empty source gives just the name.
     */
    private fun getFileDisplayName(file: IItemFile): String {
        return if (file.fileSource.isNullOrEmpty()) {
            file.fileName
        } else {
            "[${file.fileSource}] ${file.fileName}"
        }
    }

    fun bind(post: IPost, itemFile: IItemFile) {
        fileIconView.setImageDrawable(
            FileIcons.getFileIcon(
                context,
                itemFile.fileType, false
            )
        )
        fileNameView.text = getFileDisplayName(itemFile)

        // Both views are set on every bind, so a reused view does not keep showing a previous
        // file's upload state.
        if (itemFile.sendStatus == ESendStatus.INPROGRESS) {
            uploadProgressView.bind(post.id, post.sendStatus, listOf(itemFile.id))
            uploadProgressView.visibility = View.VISIBLE
            fileStatusView.visibility = View.VISIBLE
        } else {
            uploadProgressView.visibility = View.GONE
            fileStatusView.visibility = View.GONE
        }
    }

    /**
     * Click and long-click listeners are attached to the binding's container, not to this frame.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.container.setOnClickListener(listener)
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        binding.container.setOnLongClickListener(listener)
    }
}
