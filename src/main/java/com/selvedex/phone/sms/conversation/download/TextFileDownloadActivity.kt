/*
 * Shows one text-message attachment and lets the user download it, cancel, open or share it. start
 * puts a parcelable file item in the intent, and parseIntent finishes the activity when it is
 * missing. onCreate restores the download flag and percent, binds the views and asks
 * AttachmentDownloadPresenter for the attachment by message id. A progress dialog stays up until
 * onAttachmentLoaded. After that, the presenter's callbacks drive the state: progress updates the
 * bar and stored percent, and finishing clears the state and re-queries the attachment so
 * updateViews sees the local file. Anything reading attachment is valid only after a non-null
 * onAttachmentLoaded.
 */
package com.selvedex.phone.sms.conversation.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.IRcRecordAttachment
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.phone.sms.conversation.message.item.model.TextMsgFileItem
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.widgets.button.FontIconButton
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R.id as ResourceIds
import java.io.File

class TextFileDownloadActivity : AbstractBaseActivity(), TextFileDownloadCallback,
    View.OnClickListener {
    private lateinit var fileItem: TextMsgFileItem
    /**
     * Set only by onAttachmentLoaded with a non-null value; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var attachment: IRcRecordAttachment
    private lateinit var presenter: AttachmentDownloadPresenter
    /**
     * Both fields are saved in onSaveInstanceState, so a recreated activity can resume an
     * unfinished download.
     */
    private var downloading = false
    private var progress = 0

    override fun parseIntent(intent: Intent?) {
        super.parseIntent(intent)
        // After finish the method returns, so fileItem stays uninitialized; bindViews reads it.
        if (intent == null || intent.extras == null || !intent.hasExtra(FILE_ITEM_KEY)) {
            finish()
            return
        }
        fileItem = intent.getParcelableExtra<TextMsgFileItem>(FILE_ITEM_KEY)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.text_file_download_activity)
        // Runs before the query so onAttachmentLoaded can see a restored downloading flag.
        restoreState(savedInstanceState)
        bindViews()
        presenter = AttachmentDownloadPresenter(this)
        presenter.queryAttachment(fileItem.messageId)
        showProgressDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(IS_DOWNLOADING_KEY, downloading)
        outState.putInt(PROGRESS_KEY, progress)
    }

    override fun onAttachmentLoaded(attachment: IRcRecordAttachment?) {
        if (attachment != null) {
            this.attachment = attachment
            // Example: recreated with downloading true and progress 40 while the file is not
            // stored locally, startDownload redraws the bar at 40 and requests the download again.
            if (needsDownload() && downloading) {
                // a download was still in progress, start it again
                startDownload()
            } else {
                downloading = false
                updateViews()
            }
        }
        // Runs even for a null attachment; the screen then keeps the generic icon and name set in
        // bindViews.
        hideProgressDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.textDownloadCancel -> {
                cancelDownload()
            }
            R.id.textDownloadActionButton -> {
                startDownload()
            }
            R.id.textDownloadShareButton -> {
                shareFile()
            }
            R.id.textDownloadOpenInButton -> {
                openFile()
            }
        }
    }

    override fun onDownloadProgress(id: Long, url: String?, percent: Double) {
        val progressBar = findViewById<ProgressBar>(ResourceIds.textDownloadProgressBar)
        // The fraction is truncated, so 57.9 shows as 57.
        val intPercent = percent.toInt()
        progressBar.progress = intPercent
        progress = intPercent
    }

    override fun onDownloadFinished(id: Long, url: String?, success: Boolean) {
        downloading = false
        progress = 0
        // No updateViews on success here. The reload reaches onAttachmentLoaded with downloading
        // already false, which takes the updateViews branch.
        if (url != null) {
            // reload the downloaded attachment
            presenter.queryAttachment(id)
        }
        // Failure redraws immediately, bringing back the action button and hint, then shows the
        // dialog.
        if (!success) {
            updateViews()
            showDownloadFailedDialog()
        }
    }

    private fun bindViews() {
        val actionButton = findViewById<Button>(ResourceIds.textDownloadActionButton)
        actionButton.setOnClickListener(this)
        val shareButton = findViewById<Button>(ResourceIds.textDownloadShareButton)
        shareButton.setOnClickListener(this)
        val openInButton = findViewById<Button>(ResourceIds.textDownloadOpenInButton)
        openInButton.setOnClickListener(this)
        val cancelButton = findViewById<FontIconButton>(ResourceIds.textDownloadCancel)
        cancelButton.setOnClickListener(this)
        val actionBarTitle = fileItem.fileName
        title = actionBarTitle
        val fileIcon = findViewById<ImageView>(ResourceIds.textDownloadFileIcon)
        // A null file type gives a placeholder icon until the attachment's type is known.
        fileIcon.setImageDrawable(FileIcons.getFileIcon(this, null))
        val fileName = findViewById<TextView>(ResourceIds.textDownloadFileInfo)
        fileName.text = fileItem.fileName
    }

    private fun updateViews() {
        val fileIcon = findViewById<ImageView>(ResourceIds.textDownloadFileIcon)
        fileIcon.setImageDrawable(FileIcons.getFileIcon(this, attachment.fileType()))
        val fileInfo = findViewById<TextView>(ResourceIds.textDownloadFileInfo)
        fileInfo.text = getFileInfoText()
        val needsDownload = needsDownload()
        // Three layouts follow. Downloading shows only the progress row. Not downloaded shows the
        // action button and hint. A local file shows open, plus share when allowed.
        if (needsDownload) {
            if (downloading) {
                findViewById<LinearLayout>(ResourceIds.textDownloadProgressLayout).visibility = View.VISIBLE
                findViewById<Button>(ResourceIds.textDownloadActionButton).visibility = View.GONE
                findViewById<TextView>(ResourceIds.textDownloadHint).visibility = View.GONE
                findViewById<Button>(ResourceIds.textDownloadShareButton).visibility = View.GONE
                findViewById<Button>(ResourceIds.textDownloadOpenInButton).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(ResourceIds.textDownloadProgressLayout).visibility = View.GONE
                findViewById<Button>(ResourceIds.textDownloadActionButton).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.textDownloadHint).visibility = View.VISIBLE
                findViewById<Button>(ResourceIds.textDownloadShareButton).visibility = View.GONE
                findViewById<Button>(ResourceIds.textDownloadOpenInButton).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(ResourceIds.textDownloadProgressLayout).visibility = View.GONE
            findViewById<Button>(ResourceIds.textDownloadActionButton).visibility = View.GONE
            findViewById<TextView>(ResourceIds.textDownloadHint).visibility = View.GONE
            // Share stays hidden unless MyProfileInformation.isMobileUploadAllowed() is true.
            findViewById<Button>(ResourceIds.textDownloadShareButton).visibility = if (MyProfileInformation.isMobileUploadAllowed()) View.VISIBLE else View.GONE
            findViewById<Button>(ResourceIds.textDownloadOpenInButton).visibility = View.VISIBLE
        }
    }

    private fun getFileInfoText(): String {
        val name = attachment.fileName()
        val size = attachment.size()
        // Produces "name (formatted size)".
        return "$name (${FileUtils.formatFileSize(size)})"
    }

    /**
     * A recorded local URL whose file is gone still counts as needing a download.
     */
    private fun needsDownload(): Boolean =
        attachment.localUrl().isNullOrEmpty() || !File(attachment.localFullPath()).exists()

    private fun cancelDownload() {
        // The presenter is given the remote URL, not the id, to cancel.
        presenter.cancelDownload(attachment.url())
        progress = 0
        downloading = false
        updateViews()
    }

    private fun startDownload() {
        // Returns without changing state when permissions are missing, so the screen stays as it
        // was.
        if (!AppUtil.checkAppPermissions(this)) return
        downloading = true
        val progressBar = findViewById<ProgressBar>(ResourceIds.textDownloadProgressBar)
        // Starts the bar at the stored percent, which is 0 after a cancel or a finish, or the
        // restored value on recreation.
        progressBar.progress = progress
        presenter.downloadAttachment(attachment.id, attachment.url(), true)
        updateViews()
    }

    private fun openFile() {
        val filePath = attachment.localFullPath()
        val fileUri = File(filePath)
        IntentUtils.openFile(this, fileUri)
    }

    private fun shareFile() {
        val filePath = attachment.localFullPath()
        // An empty local path gives a null Uri, and sharing is skipped without feedback.
        val fileUri = toUri(filePath)
        if (fileUri != null) {
            ShareLauncher.launchInternalFile(this, fileUri)
        }
    }

    private fun toUri(filePath: String?): Uri? {
        if (TextUtils.isEmpty(filePath)) {
            return null
        }
        return Uri.fromFile(File(filePath))
    }

    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            downloading = savedInstanceState.getBoolean(IS_DOWNLOADING_KEY, false)
            // Progress is restored only together with an active download; otherwise it stays 0.
            if (downloading) {
                progress = savedInstanceState.getInt(PROGRESS_KEY, 0)
            }
        }
    }

    private fun showDownloadFailedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.download_failed)
            .setMessage(R.string.text_download_failed_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        private const val FILE_ITEM_KEY = "EXTRA_FILE_ITEM"
        private const val IS_DOWNLOADING_KEY = "EXTRA_IS_DOWNLOADING"
        private const val PROGRESS_KEY = "EXTRA_PROGRESS"

        /**
         * Entry point; the activity depends on this extra being present.
         */
        fun start(context: Context, fileItem: TextMsgFileItem) {
            val intent = Intent(context, TextFileDownloadActivity::class.java)
            intent.putExtra(FILE_ITEM_KEY, fileItem)
            context.startActivity(intent)
        }
    }
}
