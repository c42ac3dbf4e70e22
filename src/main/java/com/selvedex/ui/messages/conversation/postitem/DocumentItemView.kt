/*
 * Shows one file attachment of a post as a card and switches it between five display states. The
 * constructor inflates the card layout and caches its child views. `bind` fills in the name, size,
 * type icon and preview, then calls exactly one state helper chosen from the send statuses and
 * readiness flags. Each helper sets the visibility of the status text, progress container, upload
 * progress view and not-available label, so a card bound again in a new state shows no views left
 * over from the last one. Retry and click handlers go to the upload progress view and the card
 * view.
 */
package com.selvedex.ui.messages.conversation.postitem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c
import com.selvedex.core.ESendStatus
import com.selvedex.core.IItemFile
import com.selvedex.core.IPost
import com.selvedex.ui.attachment.FileUploadProgressView
import com.selvedex.ui.document.DocumentUtils
import com.selvedex.uikit.utils.HtmlUtil
import com.selvedex.widgets.utils.DeviceUtils
import com.selvedex.widgets.view.DocumentCardImageView

class DocumentItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val documentCardView: ViewGroup
    private val fileNameTextView: TextView
    private val documentSizeTextView: TextView
    private val documentCardImageView: DocumentCardImageView
    private val progressContainer: FrameLayout
    private val statusTextView: TextView
    private val uploadProgressView: FileUploadProgressView
    private val previewNotAvailableView: TextView
    private val progressBar: ProgressBar

    init {
        LayoutInflater.from(context).inflate(R.layout.post_item_document_card_item, this)
        documentCardView = findViewById(R.id.document_card_view)
        fileNameTextView = findViewById(R.id.file_name_text_view)
        documentSizeTextView = findViewById(R.id.document_size_text_view)
        documentCardImageView = findViewById(R.id.document_card_image_view)
        progressContainer = findViewById(R.id.document_card_progress_container)
        statusTextView = findViewById(R.id.document_status_text_view)
        uploadProgressView = findViewById(R.id.file_upload_progress_view)
        previewNotAvailableView = findViewById(R.id.document_card_preview_not_available_view)
        progressBar = findViewById(R.id.document_card_progress_bar)
        // The retry tip is set once here; binds later only change the state of the progress view.
        uploadProgressView.setRetryTipRes(R.string.retry)
    }

    fun bind(post: IPost, itemFile: IItemFile) {
        // The type icon is drawn at the start side of the size text; passing 0 for the other three
        // sides leaves them without drawables.
        val fileTypeIcon = DocumentUtils.getFileIconRes(itemFile.fileType)
        documentSizeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(fileTypeIcon, 0, 0, 0)

        fileNameTextView.text = itemFile.fileName
        documentSizeTextView.text = HtmlUtil.formatSize(itemFile.size)
        documentCardImageView.setPreviewUrl(itemFile.filePreviewUrl)

        // The checks run in priority order, so in-progress wins even when the post has failed. A
        // failure of either the file or the post comes before the item's own flags. For example, a
        // file at `INPROGRESS` on a `FAIL` post shows uploading, and a file with `isFailed` on a
        // `FAIL` post shows failed. If no flag is set, the card falls through to processing.
        if (itemFile.sendStatus == ESendStatus.INPROGRESS) {
            showUploading(post)
        } else if (itemFile.sendStatus == ESendStatus.FAIL || post.sendStatus == ESendStatus.FAIL) {
            showFailed()
        } else if (itemFile.isFailed) {
            showPreviewNotAvailable()
        } else if (itemFile.isReady) {
            showFileInfo(itemFile)
        } else {
            showProcessing()
        }
    }

    private fun showUploading(post: IPost) {
        statusTextView.setText(R.string.uploading)
        statusTextView.setTextColor(ContextCompat.getColor(context, R.color.colorPalettePrimary))
        statusTextView.visibility = VISIBLE
        // The progress view is driven by the post's id and send status, not by the file's own
        // status.
        uploadProgressView.updateFileStatus(post.id, post.sendStatus)
        uploadProgressView.visibility = VISIBLE
        progressContainer.visibility = VISIBLE
        progressBar.visibility = View.GONE
        previewNotAvailableView.visibility = View.GONE
        documentCardView.contentDescription = null
    }

    private fun showFailed() {
        // The status text keeps its old content here; it is only hidden.
        statusTextView.visibility = View.GONE
        uploadProgressView.visibility = View.VISIBLE
        uploadProgressView.showFailureState()
        progressContainer.visibility = View.GONE
        previewNotAvailableView.visibility = View.GONE
        documentCardView.contentDescription = null
    }

    private fun showProcessing() {
        statusTextView.visibility = View.GONE
        progressContainer.visibility = View.VISIBLE
        progressBar.visibility = VISIBLE
        uploadProgressView.visibility = GONE
        previewNotAvailableView.visibility = View.GONE
        documentCardView.contentDescription = null
    }

    private fun showPreviewNotAvailable() {
        statusTextView.visibility = View.GONE
        progressContainer.visibility = View.GONE
        uploadProgressView.visibility = GONE
        previewNotAvailableView.visibility = View.VISIBLE
        // This is the only state that builds a description, from the name, size and not-available
        // label. Every other state sets it to null, so a description never carries over into
        // another state.
        documentCardView.contentDescription =
            DeviceUtils.combineContentDescriptions(
                fileNameTextView,
                documentSizeTextView,
                previewNotAvailableView
            )
    }

    private fun showFileInfo(fileData: IItemFile) {
        statusTextView.setTextColor(
            ContextCompat.getColor(context, R.color.colorPaletteOnBgIII400)
        )
        // A positive count such as 12 is formatted into the `page_count` string. A count of 0 or
        // less leaves the text empty, but the status line stays visible.
        if (fileData.filePageLength > 0L) {
            statusTextView.text = String.format(
                context.getString(R.string.page_count), fileData.filePageLength
            )
        } else {
            statusTextView.text = ""
        }
        statusTextView.visibility = VISIBLE
        progressContainer.visibility = GONE
        uploadProgressView.visibility = GONE
        previewNotAvailableView.visibility = GONE
        documentCardView.contentDescription = null
    }

    fun setRetryAction(action: () -> Unit) {
        // The caller's lambda is wrapped in the callback the progress view takes, and that
        // callback calls `action` when retry fires.
        uploadProgressView.setRetryAction { action() }
    }

    override fun setOnClickListener(l: OnClickListener?) {
        // Registers the listener on the card through the AppDynamics runtime
        c.a(documentCardView, l)
    }
}
