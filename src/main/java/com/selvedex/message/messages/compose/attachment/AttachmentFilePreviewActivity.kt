/*
 * Shows one attachment as a file icon, its name and its formatted size, and uses the name as the
 * screen title. onCreate inflates and binds the layout, reads the item from the launching intent's
 * extras under EXTRA_ATTACHMENT_ITEM, then renders it.
 */
package com.selvedex.message.messages.compose.attachment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.binding.FileItemBinding
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.FileUtils
import app.ui.helpers.FileIcons

class AttachmentFilePreviewActivity : AbstractBaseActivity() {
    /**
     * These lazy views read binding on first use, so they work only after onCreate has assigned
     * it.
     */
    private val previewImageView: ImageView by lazy {
        binding.fileIcon
    }

    private val fileNameView: TextView by lazy {
        binding.fileNameWithSize
    }

    private lateinit var binding: FileItemBinding

    private var attachmentItem: AttachmentItem? = null

    private fun renderAttachment() {
        attachmentItem?.let {
            previewImageView.setImageDrawable(FileIcons.getFileIcon(this, it.fileType))
            val fileNameWithSize = "${it.name} (${FileUtils.formatFileSize(it.size)})"
            title = it.name
            fileNameView.text = fileNameWithSize
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.attachment_file_preview_activity)
        binding = FileItemBinding.bind(contentView)

        // Only an AttachmentItem extra is kept; a missing or differently typed extra leaves
        // attachmentItem null, and renderAttachment then shows nothing.
        intent.extras?.let {
            when (val item = it.get(EXTRA_ATTACHMENT_ITEM)) {
                is AttachmentItem -> {
                    attachmentItem = item
                }
            }
        }

        renderAttachment()
    }

    companion object {
        const val EXTRA_ATTACHMENT_ITEM = "attachment_item"
    }
}
