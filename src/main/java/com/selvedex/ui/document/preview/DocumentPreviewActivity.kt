/*
 * Shows one document and the controls around it. onCreate reads the document id, its old flag and
 * the page size from the intent, binds the views, then starts a DocumentLoader. Page paths arrive
 * through showDocumentFile and go to a PreviewFragment. A single file arrives through openDocument
 * and goes to a FileFragment by its provider URL, or else its download starts. Both entry points
 * create a DocumentPreviewPresenter for the file. The options menu, the toolbar tap and the
 * download callbacks all consult that presenter, and the container's top margin follows the
 * display cutout across rotations.
 */
package com.selvedex.ui.document.preview

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.attofficeathand.android.R
import com.selvedex.core.IItemFile
import com.selvedex.ui.app.files.FileUrls
import com.selvedex.ui.document.DocumentTracker
import com.selvedex.ui.document.DocumentUtils
import com.selvedex.ui.document.indicator.DocumentLoadingStatusView
import com.selvedex.ui.document.indicator.DocumentPageIndicatorView
import com.selvedex.ui.gallery.GalleryUtils
import com.selvedex.ui.share.ShareHelper
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.WindowStyles
import com.selvedex.widgets.utils.DeviceUtils
import com.ixlevan.pal.impl.utils.NetworkUtil

import java.util.ArrayList
import java.util.Locale

class DocumentPreviewActivity : AbstractBaseActivity(), DocumentView, DownloadListener {
    private var documentId: Long = 0
    private var documentIsOld: Boolean = false
    private var pageWidth: Int = 0
    private var pageHeight: Int = 0

    /**
     * Largest of the four safe cutout insets, or zero when no cutout was found;
     * onConfigurationChanged treats zero as nothing to adjust.
     */
    private var cutoutInset: Int = 0

    private lateinit var containerView: View
    private lateinit var indicatorView: DocumentPageIndicatorView
    private lateinit var downloadingView: DocumentLoadingStatusView
    private lateinit var toolbarTitle: TextView

    /**
     * Stays null until showDocumentFile or openDocument runs. Every use is null-safe, so before
     * that a toolbar tap does nothing and the download menu item stays hidden.
     */
    private var previewPresenter: DocumentPreviewPresenter? = null

    private lateinit var documentPresenter: DocumentLoader

    /**
     * The no-argument Handler binds to the looper of the creating thread, so hideChrome runs on
     * the main thread.
     */
    private val handler = Handler()

    private var currentFile: IItemFile? = null

    companion object {
        private const val TAG = "DocumentPreviewActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_container)

        readIntentExtras(intent)
        initToolbar()
        bindViews()
        // Runs last so that load sees the documentId and documentIsOld already read from the
        // intent.
        initPresenter()

        WindowStyles.setupWindow(window)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs after onCreate, so containerView is already bound when its margin is changed.
        applySafeInsets()
    }

    // Moves the content below the display cutout and remembers the largest safe inset
    private fun applySafeInsets() {
        WindowStyles.getDisplayCutout(window.decorView)?.let { cutout ->
            val lp = containerView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
            // Example: safe insets of top 80, left 0, right 0 and bottom 0 give cutoutInset 80,
            // yet only the top inset is added to the margin here.
            cutoutInset = cutout.safeInsetTop.coerceAtLeast(cutout.safeInsetLeft)
                .coerceAtLeast(cutout.safeInsetRight)
                .coerceAtLeast(cutout.safeInsetBottom)
            lp.topMargin += cutout.safeInsetTop
        }
    }

    private fun readIntentExtras(intent: Intent) {
        // Missing extras fall back to 0 and false, and a zero width or height is passed unchanged
        // to PreviewFragment.
        documentId = intent.getLongExtra("DOCUMENT_ID", 0)
        documentIsOld = intent.getBooleanExtra("DOCUMENT_IS_OLD", false)
        pageWidth = intent.getIntExtra("DOCUMENT_PAGE_WIDTH", 0)
        pageHeight = intent.getIntExtra("DOCUMENT_PAGE_HEIGHT", 0)
    }

    private fun bindViews() {
        indicatorView =
            findViewById(R.id.page_indicator_view)
        downloadingView =
            findViewById(R.id.downloading_indicator_view)
        toolbarTitle =
            toolBar.findViewById(R.id.toolbar_title)
        containerView = findViewById(R.id.content_container_view)
        containerView.setBackgroundResource(R.color.colorPaletteBgVIII)
    }

    private fun initToolbar() {
        setSupportActionBar(toolBar)
        setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        toolBar.setOnClickListener {
            // Hides the chrome only when a presenter exists and is not loading.
            previewPresenter?.takeIf { !it.isLoading() }?.let { hideChrome() }
        }
    }

    private fun initPresenter() {
        documentPresenter = DocumentLoader(this)
        documentPresenter.load(documentId, documentIsOld)
    }

    override fun getBaseLayoutId() = R.layout.document_preview_base

    override fun getToolbarMenuId() = 0

    private fun showPages(paths: ArrayList<String>) {
        val fragment = PreviewFragment.newInstance(paths, pageWidth, pageHeight)
        // commitAllowingStateLoss lets the swap happen even after state is saved, for example when
        // a download finishes while the activity is stopped. In that case the fragment is not
        // restored with the saved state.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    private fun showFileFragment(source: String) {
        val fragment = FileFragment.newInstance(source)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitAllowingStateLoss()
    }

    override fun onDestroy() {
        previewPresenter?.unsubscribe()
        super.onDestroy()
    }

    fun showDocumentFile(file: IItemFile, paths: ArrayList<String>) {
        Logger.d(TAG, "Urls size: ${paths.size}")
        // An empty path list closes the screen without creating a presenter or tracking an open.
        if (paths.size == 0) {
            finish()
            return
        }
        // The presenter and title are set before the fragment is shown, and the open is tracked
        // only once pages are displayed.
        createPresenter(file)
        bindFileName(file)
        showPages(paths)
        DocumentTracker.trackOpened(file)
    }

    fun openDocument(file: IItemFile) {
        createPresenter(file)
        bindFileName(file)

        // An already downloaded file opens from its provider URL. Otherwise the loading state is
        // shown and a download begins, or an error dialog appears when offline.
        if (previewPresenter?.isDownloaded() == true) {
            showFileFragment(FileUrls.getProvider().getUrl(file))
        } else {
            showLoading()
            reloadDocument()
        }
    }

    private fun createPresenter(file: IItemFile) {
        previewPresenter = DocumentPreviewPresenter(this, file)
    }

    private fun bindFileName(file: IItemFile) {
        currentFile = file
        val name = file.fileName
        toolbarTitle.text = name
        containerView.contentDescription = name
        title = name
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.document_preview_menu, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        menu?.findItem(R.id.menu_download_file)?.let {
            // Visible only while a presenter exists and reports not loading; with no presenter the
            // comparison with false fails and the item hides.
            it.isVisible = previewPresenter?.isLoading() == false
        }

        // The same item reads "open in" once downloaded and "download file" otherwise, matching
        // the two branches in onOptionsItemSelected.
        if (previewPresenter?.isDownloaded() == true) {
            menu?.findItem(R.id.menu_download_file)?.let {
                it.title = resources.getString(R.string.open_in)
            }
        } else {
            menu?.findItem(R.id.menu_download_file)?.let {
                it.title = resources.getString(R.string.download_file)
            }
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_download_file -> {
                if (previewPresenter?.isDownloaded() == true) {
                    EmailComposer.openExternal(this, previewPresenter?.getDownloadUrl())
                } else {
                    reloadDocument()
                }
            }

            R.id.menu_share_file -> {
                // Shares by documentId whether or not a file has been bound yet.
                ShareHelper.share(this, 0, 0, documentId)
                currentFile?.let { file ->
                    val fileType = file.fileType.lowercase(Locale.getDefault())
                    GalleryUtils.showByType(fileType)
                }
            }
        }

        // The base result is returned even for the items handled above, so the base activity still
        // sees every selection, including the home button.
        return super.onOptionsItemSelected(item)
    }

    override fun onDownloadFailed() {
        // Only PDF files get the retry dialog; other types just mark the status view as failed.
        if (DocumentUtils.isPdfDocument(currentFile)) {
            showDownloadError()
        }
        downloadingView.setLoadingComplete(false)
    }

    override fun onDownloadComplete() {
        // Only for PDF files does success swap in the FileFragment; the status view is marked
        // complete for every type.
        if (DocumentUtils.isPdfDocument(currentFile)) {
            hideLoading()
            currentFile?.let { file ->
                showFileFragment(FileUrls.getProvider().getUrl(file))
            }
        }
        downloadingView.setLoadingComplete(true)
    }

    override fun setDownloadProgress(progress: Int) {
        downloadingView.setProgress(progress)
    }

    override fun scheduleHideChrome() {
        // Tablets keep the chrome visible; on phones it hides one second after the request.
        if (DeviceUtils.isTablet(this)) return
        handler.postDelayed(object : Runnable {
            override fun run() {
                hideChrome()
            }
        }, 1000)
    }

    override fun toggleChrome() {
        if (DeviceUtils.isTablet(this)) return
        val flags = window.decorView.systemUiVisibility
        // The hide-navigation flag stands in for the chrome state: when it is set the chrome is
        // shown again, and when it is clear the chrome is hidden.
        if (flags and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0) {
            showChrome()
        } else {
            hideChrome()
        }
    }

    private fun hideChrome() {
        ScreenUtils.hideSystemUi(window)
        toolBar.visibility = View.GONE
    }

    private fun showChrome() {
        ScreenUtils.showSystemUi(window)
        toolBar.visibility = View.VISIBLE
    }

    override fun updatePage(pages: Int, totalPages: Int) {
        indicatorView.setPageRange(pages, totalPages)
        announcePageIndicator()
    }

    private fun announcePageIndicator() {
        // Announces the page only when the content holds accessibility focus, so page changes do
        // not interrupt speech elsewhere.
        if (containerView.isAccessibilityFocused) {
            indicatorView.announceForAccessibility(indicatorView.contentDescription)
        }
    }

    override fun onPageScrolled(page: Int, totalPages: Int) {
        indicatorView.setPageIndex(page, totalPages)
        announcePageIndicator()
    }

    private fun showDownloadError() {
        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_download_title)
            .setMessage(R.string.unable_to_download_pdf_document_message)
            .setPositiveButton(R.string.retry, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    // Retry goes through reloadDocument, which reopens this dialog while there is
                    // still no network.
                    reloadDocument()
                }
            })
            .setNegativeButton(R.string.ok, object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    hideLoading()
                    finish()
                }
            })
            .setCancelable(false)
            .show()
    }

    private fun reloadDocument() {
        // Without a network connection the error dialog appears instead of a reload, and nothing
        // happens while the presenter is still null.
        if (!NetworkUtil.hasNetwork(this)) {
            showDownloadError()
        } else {
            previewPresenter?.reload()
        }
    }

    private fun adjustTopMargin(inset: Int) {
        // Changes the margin in place and does nothing when the container's params are not margin
        // params.
        val containerLp = containerView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        containerLp.topMargin += inset
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // This runs only for configuration changes the activity handles itself, so the margin
        // carries over between rotations. Example: with cutoutInset 80, landscape subtracts 80 and
        // portrait adds it back, while a zero inset skips both.
        if (cutoutInset != 0) {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                adjustTopMargin(-cutoutInset)
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                adjustTopMargin(cutoutInset)
            }
        }
    }
}
