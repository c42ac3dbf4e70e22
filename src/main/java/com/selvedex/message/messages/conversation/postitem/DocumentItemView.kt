/*
 * Draws a post's document attachment card with its name, formatted size, preview image and a
 * status area. bind fills these fixed fields first. It then chooses one of four display states by
 * checking, in order, upload in progress, failure and not ready, and otherwise shows the page
 * count. Each state helper sets the visibility of the status text, progress container, upload
 * progress view and not-available label, and sets or clears the card's content description. Click
 * and long-click listeners are attached to the inner card view.
 */
package com.selvedex.message.messages.conversation.postitem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import com.selvedex.core.ESendStatus
import com.selvedex.core.IItemFile
import com.selvedex.core.IPost
import com.selvedex.foundation.attachment.FileUploadProgressView
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.view.DocumentCardImageView

class DocumentItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    // The layout has to be inflated before the views below are looked up
    init {
        LayoutInflater.from(context).inflate(R.layout.post_item_document_card_item, this)
    }

    private val cardView = findViewById<ViewGroup>(R.id.document_card_view)
    private val fileNameView = findViewById<TextView>(R.id.file_name_text_view)
    private val sizeView = findViewById<TextView>(R.id.document_size_text_view)
    private val cardImageView = findViewById<DocumentCardImageView>(R.id.document_card_image_view)
    private val progressContainer = findViewById<FrameLayout>(R.id.document_card_progress_container)
    private val statusView = findViewById<TextView>(R.id.document_status_text_view)
    private val uploadProgressView = findViewById<FileUploadProgressView>(R.id.file_upload_progress_view)
    private val previewNotAvailableView = findViewById<TextView>(R.id.document_card_preview_not_available_view)
    private val progressBar = findViewById<ProgressBar>(R.id.document_card_progress_bar)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block has to
     * come after the uploadProgressView lookup above.
     */
    init {
        uploadProgressView.retryTipRes = R.string.retry
    }

    /**
     * This is the only state that gives the card a content description, built from the name, size
     * and not-available views through AccessibilityUtils. The other states clear it to null.
     */
    private fun showPreviewNotAvailable() {
        statusView.visibility = View.GONE
        progressContainer.visibility = View.GONE
        uploadProgressView.visibility = View.GONE
        previewNotAvailableView.visibility = View.VISIBLE
        cardView.contentDescription = AccessibilityUtils.buildViewsDescription(fileNameView, sizeView, previewNotAvailableView)
    }

    /**
     * The spinner is made visible here because showUploading hides it while sharing the same
     * progress container.
     */
    private fun showLoading() {
        statusView.visibility = View.GONE
        progressContainer.visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
        uploadProgressView.visibility = View.GONE
        previewNotAvailableView.visibility = View.GONE
        cardView.contentDescription = null
    }

    /**
     * When the page length is zero or negative, the status view stays visible but shows empty
     * text. For example, filePageLength 12 is passed to the page_count format string as 12.
     */
    private fun showPageCount(file: IItemFile) {
        statusView.setTextColor(ContextCompat.getColor(context, R.color.colorNeutralF05))
        if (file.filePageLength > 0) {
            statusView.text = String.format(context.getString(R.string.page_count), file.filePageLength)
        } else {
            statusView.text = ""
        }
        statusView.visibility = View.VISIBLE
        progressContainer.visibility = View.GONE
        uploadProgressView.visibility = View.GONE
        previewNotAvailableView.visibility = View.GONE
        cardView.contentDescription = null
    }

    /**
     * The upload view is bound to the post's id and send status and to a one-element list holding
     * this file's id. The spinner is hidden so only the upload view shows inside the progress
     * container.
     */
    private fun showUploading(post: IPost, file: IItemFile) {
        statusView.setText(R.string.uploading)
        statusView.setTextColor(ContextCompat.getColor(context, R.color.colorInteractiveF01))
        statusView.visibility = View.VISIBLE
        uploadProgressView.bind(post.id, post.sendStatus, listOf(file.id))
        uploadProgressView.visibility = View.VISIBLE
        progressContainer.visibility = View.VISIBLE
        progressBar.visibility = View.GONE
        previewNotAvailableView.visibility = View.GONE
        cardView.contentDescription = null
    }

    /**
     * Because the branches are checked in this order, a file that is INPROGRESS shows as uploading
     * even if isFailed or !isReady is also true. A failed file shows "not available" whatever its
     * readiness.
     */
    fun bind(post: IPost, itemFile: IItemFile) {
        val fileIcon = FileIcons.getFileIcon(context, itemFile.fileType, false)
        if (fileIcon != null) {
            // setCompoundDrawablesRelative draws the drawable with its own bounds, so the bounds
            // are set from the item dimensions before it is attached.
            fileIcon.setBounds(0, 0, resources.getDimensionPixelSize(R.dimen.document_item_view_width), resources.getDimensionPixelSize(R.dimen.document_item_view_height))
            sizeView.setCompoundDrawablesRelative(fileIcon, null, null, null)
        }
        fileNameView.text = itemFile.fileName
        sizeView.text = FileUtils.formatFileSize(itemFile.size)
        cardImageView.setImageUrl(itemFile.filePreviewUrl)
        if (itemFile.sendStatus == ESendStatus.INPROGRESS) {
            showUploading(post, itemFile)
        } else if (itemFile.isFailed) {
            showPreviewNotAvailable()
        } else if (!itemFile.isReady) {
            showLoading()
        } else {
            showPageCount(itemFile)
        }
    }

    /**
     * The caller's lambda is wrapped so the upload view's retry callback invokes it.
     */
    fun setOnRetryListener(action: () -> Unit) {
        uploadProgressView.setOnRetryListener { action.invoke() }
    }

    /**
     * The listener goes to the inner card, so calling this never puts a click listener on this
     * frame itself.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        cardView.setOnClickListener(listener)
    }

    /**
     * Long clicks are routed to the inner card in the same way.
     */
    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        cardView.setOnLongClickListener(listener)
    }
}
