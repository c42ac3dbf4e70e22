/*
 * Shows one file attachment from a text message and lets the user download it, cancel the
 * download, share it or open it in another app. The item arrives in the launch intent, and
 * FileDownloader loads the attachment record by its id and answers through the DownloadCallback
 * methods. Each answer updates the isDownloading and downloadProgress flags and then the visible
 * buttons. Those flags are saved across recreation, so a download that was running starts again
 * once the record reloads.
 */
package com.selvedex.ui.sms.conversation.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.core.IRcRecordAttachment
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.share.ShareHelper
import com.selvedex.ui.sms.conversation.message.item.model.TextMsgFileItem
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.HtmlUtil
import java.io.File

class TextFileDownloadActivity : AbstractBaseActivity(), View.OnClickListener, DownloadCallback {
    private lateinit var msgFileItem: TextMsgFileItem
    /**
     * Assigned only in onAttachmentLoaded, so updateUi and the button handlers rely on that
     * callback having delivered a non-null record first.
     */
    private lateinit var downloadFile: IRcRecordAttachment

    private val fileDownloader: FileDownloader = FileDownloader(this)

    private var isDownloading = false
    private var downloadProgress = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.text_file_download_activity)
        // msgFileItem must already be assigned by handleIntent here, or the lateinit read in
        // initViews throws. Restoring the flags before loadAttachment lets onAttachmentLoaded see
        // the saved download state.
        restoreState(savedInstanceState)
        initViews()
        fileDownloader.loadAttachment(msgFileItem.getId())

        // The loading indicator stays until onAttachmentLoaded calls hideLoading.
        showLoading()
    }

    /**
     * Progress is restored only when a download was running, so an idle screen keeps its initial
     * zero.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isDownloading = savedInstanceState.getBoolean(EXTRA_IS_DOWNLOADING, false)
            if (isDownloading) {
                downloadProgress = savedInstanceState.getInt(EXTRA_PROGRESS, 0)
            }
        }
    }

    private fun initViews() {
        findViewById<View>(ViewIds.textDownloadCancel).setOnClickListener(this)
        findViewById<View>(ViewIds.textDownloadActionButton).setOnClickListener(this)
        findViewById<View>(ViewIds.textDownloadShareButton).setOnClickListener(this)
        findViewById<View>(ViewIds.textDownloadOpenInButton).setOnClickListener(this)
        title = msgFileItem.getName()
        findViewById<ImageView>(ViewIds.textDownloadFileIcon)
            .setImageResource(R.drawable.ic_default_conversation_details)
        findViewById<TextView>(ViewIds.textDownloadFileName).text = msgFileItem.getName()
    }

    /**
     * Picks one of three layouts. While downloading, only the progress area shows. When the file
     * is missing and no download runs, the download button and tip show. When the file is on disk,
     * share and open-in show.
     */
    private fun updateUi() {
        findViewById<ImageView>(ViewIds.textDownloadFileIcon)
            .setImageResource(iconFor(downloadFile.fileType()))
        findViewById<TextView>(ViewIds.textDownloadFileName)
            .text = buildFileNameText()
        if (isFileNotDownloaded()) {
            if (isDownloading) {
                findViewById<View>(ViewIds.textDownloadProgressLayout)
                    .visibility = View.VISIBLE
                findViewById<View>(ViewIds.textDownloadActionButton).visibility = View.GONE
                findViewById<View>(ViewIds.textDownloadTipMessage).visibility = View.GONE
                findViewById<View>(ViewIds.textDownloadShareButton)
                    .visibility = View.GONE
                findViewById<View>(ViewIds.textDownloadOpenInButton)
                    .visibility = View.GONE
            } else {
                findViewById<View>(ViewIds.textDownloadProgressLayout)
                    .visibility = View.GONE
                findViewById<View>(ViewIds.textDownloadActionButton)
                    .visibility = View.VISIBLE
                findViewById<View>(ViewIds.textDownloadTipMessage)
                    .visibility = View.VISIBLE
                findViewById<View>(ViewIds.textDownloadShareButton)
                    .visibility = View.GONE
                findViewById<View>(ViewIds.textDownloadOpenInButton)
                    .visibility = View.GONE
            }
        } else {
            findViewById<View>(ViewIds.textDownloadProgressLayout)
                .visibility = View.GONE
            findViewById<View>(ViewIds.textDownloadActionButton).visibility = View.GONE
            findViewById<View>(ViewIds.textDownloadTipMessage).visibility = View.GONE
            findViewById<View>(ViewIds.textDownloadShareButton).visibility = View.VISIBLE
            findViewById<View>(ViewIds.textDownloadOpenInButton)
                .visibility = View.VISIBLE
        }
    }

    /**
     * Yields the file name followed by its formatted size in parentheses.
     */
    private fun buildFileNameText(): CharSequence {
        val builder = StringBuilder()
        builder.append(downloadFile.fileName())
        builder.append(" (")
        builder.append(HtmlUtil.formatFileSize(downloadFile.size()))
        builder.append(")")
        return builder
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Without the file item extra there is nothing to show, so the activity closes before
        // msgFileItem is assigned.
        if (intent == null || intent.extras == null || !intent.extras!!.containsKey(EXTRA_FILE_ITEM)) {
            finish()
            return
        }
        msgFileItem = intent.getParcelableExtra<TextMsgFileItem>(EXTRA_FILE_ITEM)!!
    }

    override fun onClick(view: View?) {
        when (view?.id ?: -1) {
            R.id.textDownloadCancel -> stopDownload()
            R.id.textDownloadActionButton -> startDownload()
            R.id.textDownloadShareButton -> shareFile()
            R.id.textDownloadOpenInButton -> openFileIn()
            else -> {}
        }
    }

    /**
     * Progress is saved even when idle; restoreState ignores it unless isDownloading was true.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_IS_DOWNLOADING, isDownloading)
        outState.putInt(EXTRA_PROGRESS, downloadProgress)
    }

    private fun shareFile() {
        val uri = toFileUri(downloadFile.localFullPath())
        if (uri != null) {
            ShareHelper.shareUri(this, uri)
        }
    }

    /**
     * An empty path gives null, so shareFile does nothing for a record with no local path.
     */
    private fun toFileUri(path: String): Uri? {
        return if (TextUtils.isEmpty(path)) null else Uri.fromFile(
            File(
                path
            )
        )
    }

    /**
     * True when no local URL is recorded or the file at localFullPath no longer exists, so a
     * deleted file counts as not downloaded.
     */
    private fun isFileNotDownloaded(): Boolean {
        return (downloadFile.localUrl().isNullOrEmpty()
                || !File(downloadFile.localFullPath()).exists())
    }

    private fun openFileIn() {
        EmailComposer.openFile(this, File(downloadFile.localFullPath()))
    }

    /**
     * Without a network connection nothing changes and no message is shown. The bar is first set
     * to the saved progress, so a resumed download shows its earlier value.
     */
    private fun startDownload() {
        if (AppHelper.isNetworkAvailable(this)) {
            isDownloading = true
            val progressBar = findViewById<ProgressBar>(ViewIds.textDownloadProgress)
            progressBar.progress = downloadProgress
            fileDownloader.download(downloadFile.id, downloadFile.url(), true)
            updateUi()
        }
    }

    /**
     * Resetting progress makes the next start begin the bar at zero.
     */
    private fun stopDownload() {
        fileDownloader.cancelDownload(downloadFile.url())
        downloadProgress = 0
        isDownloading = false
        updateUi()
    }

    /**
     * On success the screen refreshes through the reload: onAttachmentLoaded sees isDownloading
     * false and calls updateUi. On failure the screen is redrawn at once and a dialog is shown.
     */
    override fun onDownloadFinished(id: Long, url: String?, isSuccess: Boolean) {
        isDownloading = false
        downloadProgress = 0
        if (url != null) {
            fileDownloader.loadAttachment(id)
        }
        if (!isSuccess) {
            updateUi()
            showDownloadFailedDialog()
        }
    }

    private fun showDownloadFailedDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.download_failed)
            .setMessage(R.string.text_download_failed_message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Progress is truncated to an int, so 42.9 becomes 42. It is kept so it survives recreation.
     */
    override fun onDownloadProgress(id: Long, url: String?, progress: Double) {
        val progressBar = findViewById<ProgressBar>(ViewIds.textDownloadProgress)
        progressBar.progress = progress.toInt()
        downloadProgress = progress.toInt()
    }

    override fun onAttachmentLoaded(fileAttachment: IRcRecordAttachment?) {
        if (fileAttachment != null) {
            downloadFile = fileAttachment
            // Resumes a download restored from saved state if the file is still missing. Otherwise
            // the flag is cleared, since a file already on disk needs no download.
            if (isFileNotDownloaded() && isDownloading) {
                startDownload()
            } else {
                isDownloading = false
                updateUi()
            }
        }

        // Runs for a null record too, in which case downloadFile stays unassigned.
        hideLoading()
    }

    companion object {
        private const val EXTRA_FILE_ITEM = "EXTRA_FILE_ITEM"
        private const val EXTRA_IS_DOWNLOADING = "EXTRA_IS_DOWNLOADING"
        private const val EXTRA_PROGRESS = "EXTRA_PROGRESS"
        /**
         * Keys must match fileType() exactly. For example, mp4 maps to the video icon, while MP4
         * or pdf falls back to the default icon in iconFor.
         */
        private val fileTypeIcons: Map<String, Int> = mapOf(
            "mpeg" to R.drawable.ic_video_conversation_details,
            "3gpp" to R.drawable.ic_video_conversation_details,
            "mp4" to R.drawable.ic_video_conversation_details,
            "mp3" to R.drawable.ic_audio_conversation_details,
            "zip" to R.drawable.ic_zip_conversation_details,
            "vcf" to R.drawable.ic_personfile_conversation_details,
            "vcard" to R.drawable.ic_personfile_conversation_details,
        )

        private fun iconFor(fileType: String): Int {
            return fileTypeIcons[fileType]
                ?: R.drawable.ic_default_conversation_details
        }

        /**
         * Passes the item as the parcelable extra that handleIntent requires.
         */
        fun start(context: Context, textMsgFileItem: TextMsgFileItem) {
            val intent = Intent(context, TextFileDownloadActivity::class.java)
            intent.putExtra(EXTRA_FILE_ITEM, textMsgFileItem)
            context.startActivity(intent)
        }
    }
}
