/*
 * Shows a document preview screen that fetches a file by the ID passed in its intent and then
 * shows either page images or a downloaded PDF. DocumentPreviewPresenter is started from onCreate,
 * and the work then enters through showDocumentFile (a URL list goes to DocumentPreviewFragment)
 * or loadDocumentFile (a PDF goes to PdfPreviewFragment, downloading first if needed). Either
 * entry creates the DownloadDocumentPresenter, whose DownloadView callbacks drive the progress
 * view and error dialog. The preview fragments report page, tap and open events back through
 * PdfPreviewListener, which update the page indicator and toggle immersive mode. The top margin of
 * the container is shifted by the display cutout's safe inset when the window attaches and on each
 * rotation.
 */
package com.selvedex.foundation.document.preview

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.core.IItemFile
import com.selvedex.core.MyProfileInformation
import com.selvedex.foundation.document.indicator.DocumentLoadingStatusView
import com.selvedex.foundation.document.indicator.DocumentPageIndicatorView
import com.selvedex.foundation.app.localfile.LocalFileManager
import com.selvedex.foundation.gallery.GalleryAnalytics
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.message.files.download.FileDeleteDelegate
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DisplayCutoutUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.ixlevan.pal.impl.utils.NetworkUtil
import document.preview.FilePreviewTracker
import app.ui.helpers.FileIcons
import java.util.Locale

class DocumentPreviewActivity : AbstractBaseActivity(), DownloadView, PdfPreviewListener {
    companion object {
        private val TAG = "DocumentPreviewActivity"
        const val EXTRA_DOCUMENT_ID = "DOCUMENT_ID"
        const val EXTRA_DOCUMENT_IS_OLD = "DOCUMENT_IS_OLD"
        const val EXTRA_DOCUMENT_IS_GUEST = "DOCUMENT_IS_GUEST"
        const val EXTRA_PAGE_WIDTH = "DOCUMENT_PAGE_WIDTH"
        const val EXTRA_PAGE_HEIGHT = "DOCUMENT_PAGE_HEIGHT"

        /**
         * How long onDocumentOpened waits before hiding the toolbar and system bars.
         */
        private val HIDE_DELAY_MILLIS = 1000L
    }

    /**
     * Assigned in initDelegate; the lambda passed to it finishes this activity.
     */
    private lateinit var fileDeleteDelegate: FileDeleteDelegate

    private lateinit var indicatorView: DocumentPageIndicatorView
    private lateinit var downloadingView: DocumentLoadingStatusView
    private lateinit var toolbarTitle: TextView
    private lateinit var containerView: View

    private val handler = Handler(Looper.getMainLooper())

    private lateinit var documentFetcher: DocumentPreviewPresenter
    /**
     * Stays null until showDocumentFile or loadDocumentFile supplies a file, so every null check
     * here reads as "no file yet" and leaves download, hide and menu actions inactive.
     */
    private var documentLoader: DownloadDocumentPresenter? = null

    /**
     * These four fields hold the intent extras, and each falls back to 0 or false when its extra
     * is missing.
     */
    private var documentId: Long = 0
    private var isOldDocument: Boolean = false
    private var pageWidth: Int = 0
    private var pageHeight: Int = 0

    private var itemFile: IItemFile? = null
    /**
     * Held from onPrepareOptionsMenu so that showFileInfo can update its visibility when file info
     * arrives after the menu was built; if the menu is built later, onPrepareOptionsMenu reads
     * itemFile itself.
     */
    private var deleteMenuItem: MenuItem? = null

    /**
     * Largest of the four cutout safe insets, set once the window attaches; 0 means no cutout, or
     * margins that could not be changed, and turns off the rotation adjustment.
     */
    private var maxSafeInset = 0

    override fun getContentLayoutId(): Int = com.attofficeathand.android.R.layout.document_preview_base

    /**
     * The order matters: the extras must be read before the fetch, which uses documentId and
     * isOldDocument, and the views must be bound before any presenter callback touches them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.attofficeathand.android.R.layout.fragment_container)
        readPreviewExtras(intent)
        initToolbar()
        bindViews()
        fetchDocumentUrls()
        initDelegate()
        DisplayCutoutUtils.enableShortEdgesCutout(window)
    }

    private fun initDelegate() {
        fileDeleteDelegate = FileDeleteDelegate(this) {
            finish()
        }
    }

    override fun getExtraTopInset(): Int = 0

    private fun readPreviewExtras(intent: Intent) {
        documentId = intent.getLongExtra(EXTRA_DOCUMENT_ID, 0)
        isOldDocument = intent.getBooleanExtra(EXTRA_DOCUMENT_IS_OLD, false)
        pageWidth = intent.getIntExtra(EXTRA_PAGE_WIDTH, 0)
        pageHeight = intent.getIntExtra(EXTRA_PAGE_HEIGHT, 0)
    }

    private fun initToolbar() {
        setSupportActionBar(toolbar)
        setDisplayHomeAsUp(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Tapping does nothing while documentLoader is still null, which is before any file has
        // arrived.
        toolbar.setOnClickListener {
            // don't hide toolbar while the file is downloading
            if (documentLoader != null && !documentLoader!!.isDownloading()) {
                hideSystemUi()
            }
        }
    }

    private fun bindViews() {
        indicatorView = findViewById(R.id.page_indicator_view)
        downloadingView = findViewById(R.id.downloading_indicator_view)
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title)
        containerView = findViewById(R.id.content_container_view)
        containerView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorNeutralB06))
    }

    private fun fetchDocumentUrls() {
        documentFetcher = DocumentPreviewPresenter(this)
        documentFetcher.loadFile(documentId, isOldDocument)
    }

    private fun createDocumentLoader(itemFile: IItemFile) {
        documentLoader = DownloadDocumentPresenter(this, itemFile)
    }

    /**
     * Also stores the file for the menu, delete and share handlers, and shows the delete item only
     * for files the user created.
     */
    private fun showFileInfo(itemFile: IItemFile) {
        this.itemFile = itemFile
        val title = itemFile.fileName
        toolbarTitle.text = title
        containerView.contentDescription = title
        setTitle(title)
        deleteMenuItem?.isVisible = itemFile.isCreatedByMyself
    }

    /**
     * An empty URL list closes the screen at once. Otherwise the loader is created before the page
     * fragment is shown, so the toolbar and menu checks see a file.
     */
    fun showDocumentFile(itemFile: IItemFile, urls: ArrayList<String>) {
        Logger.log(TAG, "Urls size: " + urls.size)
        if (urls.size == 0) {
            finish()
        } else {
            createDocumentLoader(itemFile)
            showFileInfo(itemFile)
            showDocumentPages(urls)
            FilePreviewTracker.trackFilePreviewed(itemFile)
        }
    }

    private fun showDocumentPages(urls: ArrayList<String>) {
        val fragment = DocumentPreviewFragment.newInstance(urls, pageWidth, pageHeight)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
    }

    // DownloadView implementation

    override fun showDocument() {
        // Only PDFs switch to the PdfPreviewFragment that reads the cached file; other types keep
        // the current fragment and just mark the download as done.
        if (FileIcons.isPdf(itemFile)) {
            dismissProgressDialog()
            itemFile?.let {
                showPdfPreview(LocalFileManager.instance.buildCacheFileName(it))
            }
        }
        downloadingView.setLoadingComplete(true)
    }

    /**
     * Only PDFs need the blocking dialog, because without the file there is nothing to show; other
     * types only mark the download as failed.
     */
    override fun showDownloadError() {
        if (FileIcons.isPdf(itemFile)) {
            showDownloadErrorDialog()
        }
        downloadingView.setLoadingComplete(false)
    }

    /**
     * A PDF that is already in the cache opens at once from the path built by LocalFileManager;
     * otherwise a progress dialog covers the screen until showDocument or showDownloadError runs.
     */
    fun loadDocumentFile(itemFile: IItemFile) {
        createDocumentLoader(itemFile)
        showFileInfo(itemFile)
        if (documentLoader?.isDownloaded() == true) {
            showPdfPreview(LocalFileManager.instance.buildCacheFileName(itemFile))
        } else {
            showProgressDialog()
            retryDownload()
        }
    }

    private fun showPdfPreview(path: String) {
        val fragment = PdfPreviewFragment.newInstance(path)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one: Retry runs retryDownload again,
     * which can bring this dialog back while the device is offline, and OK closes the screen.
     */
    private fun showDownloadErrorDialog() {
        AlertDialog.Builder(this)
                .setTitle(R.string.unable_to_download_title)
                .setMessage(R.string.unable_to_download_pdf_document_message)
                .setPositiveButton(R.string.retry) { _, _ -> retryDownload() }
                .setNegativeButton(R.string.ok) { _, _ ->
                    dismissProgressDialog()
                    finish()
                }
                .setCancelable(false)
                .show()
    }

    /**
     * Checks the network before asking the loader, so with no network the error dialog opens
     * without any download starting.
     */
    private fun retryDownload() {
        if (!NetworkUtil.hasNetwork(this)) {
            showDownloadErrorDialog()
        } else {
            documentLoader?.startDownload()
        }
    }

    override fun updateProgress(progress: Int) {
        downloadingView.setProgress(progress)
    }

    // PdfPreviewListener implementation

    override fun onViewportChanged(fromPage: Int, toPage: Int) {
        // Updates the indicator, then reads it aloud if the container has accessibility focus.
        indicatorView.setFromToPage(fromPage, toPage)
        announcePageIndicator()
    }

    /**
     * The navigation-hidden flag serves as the current state: if it is set, the bars and toolbar
     * come back, and otherwise they are hidden. With touch exploration on, the bars never toggle.
     */
    override fun onSingleTap() {
        if (AccessibilityUtils.isTouchExplorationEnabled(this)) return
        if ((window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0) {
            showSystemUi()
        } else {
            hideSystemUi()
        }
    }

    override fun onPageChanged(currentPage: Int, pageCount: Int) {
        indicatorView.setCurrentPage(currentPage, pageCount)
        announcePageIndicator()
    }

    /**
     * Hides the UI one second after the document opens, unless touch exploration is on, so that
     * the bars stay reachable with a screen reader.
     */
    override fun onDocumentOpened() {
        if (AccessibilityUtils.isTouchExplorationEnabled(this)) return
        handler.postDelayed({
            hideSystemUi()
        }, HIDE_DELAY_MILLIS)
    }

    private fun announcePageIndicator() {
        // Avoids speaking page changes unless the user is currently focused on the document
        // content.
        if (containerView.isAccessibilityFocused) {
            indicatorView.announceForAccessibility(indicatorView.getContentDescription())
        }
    }

    private fun showSystemUi() {
        ScreenUtils.setFullscreenLayoutFlags(window)
        toolbar.visibility = View.VISIBLE
    }

    private fun hideSystemUi() {
        ScreenUtils.setImmersiveFlags(window)
        toolbar.visibility = View.GONE
    }

    // Move the container below the display cutout and remember the largest safe inset.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val cutout = DisplayCutoutUtils.getDisplayCutoutCompat(window.decorView)
        if (cutout != null) {
            val layoutParam = containerView.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParam?.run {
                // For example, insets of top 80, left 0, right 0 and bottom 0 give maxSafeInset
                // 80, and the top margin grows by 80.
                maxSafeInset = maxOf(maxOf(maxOf(cutout.safeInsetTop, cutout.safeInsetLeft), cutout.safeInsetRight), cutout.safeInsetBottom)
                topMargin += cutout.safeInsetTop
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Following that example, turning to landscape subtracts 80 from the top margin, and
        // turning back to portrait adds 80 again.
        if (maxSafeInset != 0) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> adjustContainerTopMargin(-maxSafeInset)
                Configuration.ORIENTATION_PORTRAIT -> adjustContainerTopMargin(maxSafeInset)
            }
        }
    }

    private fun adjustContainerTopMargin(offset: Int) {
        (containerView.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin += offset
        }
    }

    override fun onDestroy() {
        // Stops any transfer still running before the activity is torn down.
        documentLoader?.cancelDownload()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.document_preview_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The download item is hidden while a download runs or before a file exists; once the file
        // is downloaded, its title changes to "open in".
        menu?.findItem(R.id.menu_download_file)?.run {
            isVisible = documentLoader != null && !documentLoader!!.isDownloading()
        }
        if (documentLoader?.isDownloaded() == true) {
            menu?.findItem(R.id.menu_download_file)?.title = resources.getString(R.string.open_in)
        } else {
            menu?.findItem(R.id.menu_download_file)?.title = resources.getString(R.string.download_file)
        }

        deleteMenuItem = menu?.findItem(R.id.menu_delete_file)
        deleteMenuItem?.run {
            isVisible = itemFile?.isCreatedByMyself == true
        }
        updateShareMenuItem(menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download_file -> {
                // When the file is downloaded, the item hands the local file to an external app;
                // otherwise it starts or retries the download.
                if (documentLoader != null && documentLoader!!.isDownloaded()) {
                    IntentUtils.openIn(this, documentLoader?.getLocalFile())
                    MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.OpenIn)

                } else {
                    retryDownload()
                    MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.Download)
                }
            }
            R.id.menu_delete_file -> {
                itemFile?.let {
                    fileDeleteDelegate.deleteFile(it.id, it.isFileShared, it.fileName)
                }
                MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.Delete)
            }
            R.id.menu_share_file -> {
                // The share action always passes documentId from the intent, not the ID of the
                // loaded itemFile.
                ShareLauncher.launchFileShare(this, 0L, 0L, documentId)
                itemFile?.let {
                    GalleryAnalytics.trackFileShared(it.fileType.lowercase(Locale.getDefault()))
                }
                MessageActionLogger.logAttachmentPreviewButtonTapped(MessageActionLogger.AttachmentAction.ShareFile)
            }
            else -> Unit
        }

        // All branches fall through to the superclass, so the result is whatever it returns,
        // including for handled items.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The share item is shown only when the profile allows mobile upload.
     */
    private fun updateShareMenuItem(menu: Menu?) {
        menu?.findItem(R.id.menu_share_file)?.let {
            it.isVisible = MyProfileInformation.isMobileUploadAllowed()
        }
    }
}
