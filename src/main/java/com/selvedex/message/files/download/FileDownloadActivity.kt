/*
 * Shows a single file attachment and lets the user download it, then open, share or delete it.
 * onCreate reads the file id and old-file flag from intent extras. setupViewModel then observes
 * the view model's progress, state and selected-file LiveData and asks it to load the document.
 * Progress moves the bar, state switches which buttons and panels are visible, and the loaded file
 * fills the title, the name and the delete item. Clicks go to the view model, ShareLauncher or
 * IntentUtils, while the delete menu item goes through FileDeleteDelegate.
 */
package com.selvedex.message.files.download

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.binding.FileDownloadBinding
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import com.selvedex.core.IItemFile
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.widgets.button.FontIconButton
import drawable.DrawableUtils

class FileDownloadActivity : AbstractBaseActivity(), View.OnClickListener {
    /**
     * Stays -1 when the extra is missing or is not a Long; the value is passed to loadDocument and
     * to the share launcher.
     */
    private var fileId: Long = -1
    private var isOldFile = false

    private lateinit var downloadViewModel: DocumentDownloadViewModel
    private lateinit var binding: FileDownloadBinding
    private lateinit var fileDeleteDelegate: FileDeleteDelegate

    /**
     * These lazy delegates read from binding on first use, so none of them may be touched before
     * onCreate assigns binding.
     */
    private val fileNameText: TextView by lazy { binding.fileNameText }
    private val progressBar: ProgressBar by lazy { binding.progressBar }
    private val actionButton: Button by lazy { binding.downloadActionButton }
    private val openInButton: FontIconButton by lazy { binding.cancelButton }
    private val cancelButton: Button by lazy { binding.openInButton }
    private val shareButton: Button by lazy { binding.shareButton }
    private val fileIconView: ImageView by lazy { binding.fileIcon }
    private val progressLayout: LinearLayout by lazy { binding.progressLayout }
    private val sizeText: TextView by lazy { binding.tipMessage }

    /**
     * Set only by onFileLoaded; while it is null, choosing Delete logs the tap but opens no
     * dialog.
     */
    private var currentFile: IItemFile? = null

    /**
     * Kept from onPrepareOptionsMenu so that a file which loads after the menu is built can still
     * update the item's visibility.
     */
    private var deleteMenuItem: MenuItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.file_download_activity)
        binding = FileDownloadBinding.bind(contentView)
        intent.extras?.let {
            // as? Long falls back to the current value, so an Int extra, for example, leaves
            // fileId at -1.
            fileId = it.get(EXTRA_ITEM_FILE_ID) as? Long ?: fileId
            isOldFile = it.get(EXTRA_IS_OLD_FILE) as? Boolean ?: false
        }

        setupViewModel()
        initViews()
    }

    /**
     * The observers are attached before loadDocument is called. fileDeleteDelegate is created here
     * with finish as its onDeleted callback, so a successful delete closes the screen.
     */
    fun setupViewModel() {
        downloadViewModel = ViewModelProvider(this).get(DocumentDownloadViewModel::class.java).apply {
            progressData.observe(this@FileDownloadActivity) { updateProgress(it) }
            stateData.observe(this@FileDownloadActivity) { onDownloadStateChanged(it) }
            selectedFileData.observe(this@FileDownloadActivity) { onFileLoaded(it) }
            loadDocument(fileId, isOldFile)
        }

        fileDeleteDelegate = FileDeleteDelegate(this) {
            finish()
        }
    }

    companion object {
        const val EXTRA_ITEM_FILE_ID = "item_file_id"
        const val EXTRA_IS_OLD_FILE = "is_old_file"
    }

    private fun updateProgress(progress: Int) {
        progressBar.progress = progress
    }

    private fun onDownloadStateChanged(downloadState: DownloadState) {
        updateUiForState(downloadState)
    }

    private fun onFileLoaded(selectedFile: IItemFile) {
        currentFile = selectedFile
        setTitle(selectedFile.fileName)
        fileNameText.text = selectedFile.fileName
        deleteMenuItem?.run {
            isVisible = selectedFile.isCreatedByMyself
        }
    }

    /**
     * Redraws the icon and name line on every state, then sets visibility per state. SUCCESS hides
     * the progress layout and the action button. DOWNLOADING shows only the progress layout among
     * these views. IDLE and FAILED both land in else, which shows the action button and the size
     * text.
     */
    private fun updateUiForState(state: DownloadState) {
        fileIconView.setImageDrawable(
            FileIcons.getFileIcon(
                this,
                downloadViewModel.getSelectedFile()?.fileType
            )
        )
        // Replaces the plain name set by onFileLoaded with the name plus the size.
        fileNameText.text = fileInfoText
        when (state) {
            DownloadState.SUCCESS -> {
                progressLayout.visibility = View.GONE
                actionButton.visibility = View.GONE
                sizeText.visibility = View.GONE
                // The share button appears on success only if mobile upload is allowed.
                shareButton.visibility = if (MyProfileInformation.isMobileUploadAllowed()) View.VISIBLE else View.GONE
                cancelButton.visibility = View.VISIBLE
            }

            DownloadState.DOWNLOADING -> {
                progressLayout.visibility = View.VISIBLE
                actionButton.visibility = View.GONE
                sizeText.visibility = View.GONE
                shareButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
            }

            else -> {
                progressLayout.visibility = View.GONE
                actionButton.visibility = View.VISIBLE
                sizeText.visibility = View.VISIBLE
                shareButton.visibility = View.GONE
                cancelButton.visibility = View.GONE
            }
        }
    }

    /**
     * The size is appended only when it is positive. A size of 2048 gives the name followed by
     * formatFileSize(2048) in parentheses, while a size of 0 gives the name alone.
     */
    private val fileInfoText: CharSequence
        get() {
            val fileName = downloadViewModel.getSelectedFile()?.fileName
            val fileSize = downloadViewModel.getSelectedFile()?.size ?: 0L
            return "$fileName${if (fileSize > 0) " (${FileUtils.formatFileSize(fileSize)})" else ""}"
        }

    private fun initViews() {
        openInButton.setOnClickListener(this)
        actionButton.setOnClickListener(this)
        shareButton.setOnClickListener(this)
        cancelButton.setOnClickListener(this)

        // Shows a generic icon until a state update supplies the file type.
        fileIconView.setImageDrawable(FileIcons.getFileIcon(this, null))

        shareButton.visibility =
            if (MyProfileInformation.isMobileUploadAllowed()) View.VISIBLE else View.GONE
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.file_download_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The delegate chooses the dialog from isFileShared. The event is logged whether or not a
        // file is loaded, and super still handles the item.
        if (itemId == R.id.menu_delete_file) {
            currentFile?.let {
                fileDeleteDelegate.deleteFile(it.id, it.isFileShared, it.fileName)
            }
            MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.Delete)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Covers the case where the file loaded before the menu was built: visibility comes from the
     * view model's selected file and defaults to hidden.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        deleteMenuItem = menu?.findItem(R.id.menu_delete_file)
        deleteMenuItem?.icon = DrawableUtils.getIconDrawable(this, R.string.icon_remove)
        deleteMenuItem?.run {
            isVisible = downloadViewModel.getSelectedFile()?.isCreatedByMyself ?: false
        }
        updateShareMenuVisibility(menu)
        return super.onPrepareOptionsMenu(menu)
    }

    private fun updateShareMenuVisibility(menu: Menu?) {
        val shareMenuItem = menu?.findItem(R.id.menu_share_file)
        shareMenuItem?.isVisible = MyProfileInformation.isMobileUploadAllowed()
    }

    override fun onClick(view: View?) {
        // A null view matches no branch and does nothing.
        when (view?.id) {
            R.id.fileDownloadCancelButton -> downloadViewModel.cancelDownload()
            R.id.fileDownloadActionButton -> {
                downloadViewModel.startDownload()
                MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.Download)
            }
            R.id.fileDownloadShareButton -> {
                ShareLauncher.launchFileShare(this, 0, 0, fileId)
                MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.ShareFile)
            }
            R.id.fileDownloadOpenInButton ->{
                openFileInApp()
                MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.OpenIn)
            }
        }
    }

    private fun openFileInApp() {
        IntentUtils.openFile(this, downloadViewModel.localFile)
    }
}
