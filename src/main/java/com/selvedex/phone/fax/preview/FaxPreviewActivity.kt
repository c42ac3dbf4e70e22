/*
 * Shows one fax as a PDF in a full-screen viewer, with a toolbar and menu actions for reading
 * state, printing, forwarding, opening elsewhere and deleting. The intent extras set the id and
 * status, and the detail presenter delivers the view model through showFaxDetail. That call builds
 * the title and then opens the local file or starts a download whose progress, error and
 * completion callbacks come back here. Once the document opens, the viewer's tap and page events
 * and the window's system UI flags drive showing and hiding of the app bar. The viewer, document
 * and stream opened in openPdf are held in fields so onDestroy can close them.
 */
package com.selvedex.phone.fax.preview

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import com.attofficeathand.android.R
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.EFaxReadStatus
import com.selvedex.core.IFax
import com.selvedex.core.IFaxDetailViewModel
import com.selvedex.core.RcFaxStatus
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.AppUtil
import com.selvedex.foundation.app.thirdparty.PdfSdk
import com.selvedex.foundation.contacts.ContactNavigator
import com.selvedex.foundation.document.indicator.DocumentLoadingStatusView
import com.selvedex.foundation.document.indicator.DocumentPageIndicatorView
import com.selvedex.foundation.fcm.GlipNotificationHub
import com.selvedex.phone.fax.FaxAnalytics
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DialogUtils
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.SnackbarUtils
import com.selvedex.widgets.utils.AccessibilityUtils
import com.google.android.material.appbar.AppBarLayout
import com.radaee.pdf.Document
import com.radaee.pdf.view.PDFViewer
import app.crumb.ModelProvider
import java.io.File
import pdfstream.PdfFileStream
import drawable.DrawableUtils

class FaxPreviewActivity : AbstractBaseActivity(), PDFViewer.IPDFViewerEvents, FaxPreviewView, FaxDownloadView, ModelProvider {

    /**
     * Reports download progress, failure and the finished file path back through the
     * FaxDownloadView callbacks.
     */
    private lateinit var faxDownloadPresenter: FaxDownloadController
    private var pdfViewer: PDFViewer? = null
    /**
     * The document and the stream it reads from are kept only so onDestroy can close them after
     * the viewer.
     */
    private var pdfDocument: Document? = null
    private var pdfStream: PdfFileStream? = null
    /**
     * Set from each onPageChanged, so a tap fades the page indicator only while the document has
     * more than one page.
     */
    private var hasMultiplePages = false
    /**
     * Makes showFaxDetail build the toolbar and load the file once per intent; handleIntent clears
     * it so a new intent loads again.
     */
    private var detailLoaded = false
    private val mainHandler = Handler(Looper.getMainLooper())
    private var hideAnimation: TranslateAnimation? = null
    private lateinit var faxPreviewPresenter: FaxDetailPresenter
    private var markReadItem: MenuItem? = null
    private var markUnreadItem: MenuItem? = null
    private var openInItem: MenuItem? = null
    private var forwardItem: MenuItem? = null
    private var deleteItem: MenuItem? = null
    private var printItem: MenuItem? = null
    /**
     * Stays UNDEFINED unless the intent carries a status string that parses to a value; it only
     * decides whether Delete is shown.
     */
    private var faxStatus: RcFaxStatus = RcFaxStatus.UNDEFINED

    private lateinit var faxDetailViewModel: IFaxDetailViewModel
    private var faxId: Long = 0
    private var displayName: String? = null

    /**
     * Order matters: the layout must exist before any findViewById, and the PDF SDK must be set up
     * before openPdf creates a Document. The progress dialog stays up until the viewer reports
     * onDisplayed or the open-error alert is dismissed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fax_preview_activity)
        PdfSdk.initialize()
        initPresenters()
        showProgressDialog()
        setupHideAnimation()
        registerUiVisibilityListener()
        setupPdfViewer()
    }

    private fun initPresenters() {
        faxPreviewPresenter = FaxDetailPresenter(this, faxId)
        faxDownloadPresenter = FaxDownloadController(this)
    }

    /**
     * When the system bars come back, for example after a swipe from the screen edge, the
     * fullscreen flag is cleared and the app bar is shown; when the flag is set again the bar is
     * hidden, so the bar follows the window state.
     */
    private fun registerUiVisibilityListener() {
        window.decorView.setOnSystemUiVisibilityChangeListener {
            if (it and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                showChrome()
            } else {
                hideChrome()
            }
        }
    }

    private fun setupPdfViewer() {
        pdfViewer = findViewById(R.id.faxPdfViewer)
        pdfViewer?.setBackgroundColor(
            ContextCompat.getColor(this, R.color.colorNeutralB01)
        )
    }

    /**
     * Every branch falls through to the superclass result, so items this activity does not handle
     * still reach the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_fax_delete -> confirmDelete()
            R.id.menu_fax_mark_read -> {
                faxPreviewPresenter.changeReadStatus(true)
                FaxAnalytics.trackFaxDetailsAction("read")
            }
            R.id.menu_fax_mark_unread -> {
                faxPreviewPresenter.changeReadStatus(false)
                FaxAnalytics.trackFaxDetailsAction("unread")
            }
            R.id.menu_fax_print -> {
                Logger2.e(TAG, "Print Fax")
                FaxNavigator.printFile(this, faxDetailViewModel.currentFax.localUri())
                FaxAnalytics.trackFaxDetailsAction("print")
            }
            R.id.menu_fax_forward -> {
                FaxNavigator.startNewFaxWithAttachment(
                    this,
                    "forward as fax",
                    faxDetailViewModel.currentFax.localUri(),
                    REQUEST_CODE_FORWARD
                )
                FaxAnalytics.trackFaxDetailsAction("forward")
            }
            R.id.menu_fax_open_in -> {
                openInExternalApp(faxDetailViewModel.currentFax)
                FaxAnalytics.trackFaxDetailsAction("open in")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Nothing happens when the permission check returns false; otherwise the fax is deleted and
     * tracked only when the positive button is pressed.
     */
    private fun confirmDelete() {
        if (AppUtil.checkAppPermissions(this)) {
            DialogInterface.OnClickListener { _, _ ->
                faxPreviewPresenter.deleteFax()
                FaxAnalytics.trackFaxDetailsAction("delete")
            }.let {
                AlertDialog.Builder(this)
                    .setTitle(R.string.delete_fax)
                    .setMessage(R.string.delete_fax_message)
                    .setPositiveButton(R.string.delete, it)
                    .setNegativeButton(R.string.cancel, null)
                    .show()
            }
        }
    }

    /**
     * The items are cached so onPrepareOptionsMenu can set their visibility each time
     * refreshOptionsMenu invalidates the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fax_preview_menu, menu)
        markUnreadItem = menu?.findItem(R.id.menu_fax_mark_unread)
        markReadItem = menu?.findItem(R.id.menu_fax_mark_read)
        openInItem = menu?.findItem(R.id.menu_fax_open_in)
        forwardItem = menu?.findItem(R.id.menu_fax_forward)
        printItem = menu?.findItem(R.id.menu_fax_print)
        deleteItem = menu?.findItem(R.id.menu_fax_delete)
        setOpenInContentDescription()
        return true
    }

    private fun setOpenInContentDescription() {
        MenuItemCompat.setContentDescription(
            openInItem!!, getString(R.string.accessibility_open_in)
        )
    }

    /**
     * Read and unread are mutually exclusive through isRead and appear only for inbound faxes,
     * which isInbound reports as false until the view model has arrived. Forward also needs the
     * fax feature permission, and Delete is hidden only for OUTBOUND_QUEUED.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        openInItem?.isVisible = faxPreviewPresenter.hasPendingDelete
        markUnreadItem?.isVisible = faxPreviewPresenter.isRead && faxPreviewPresenter.hasPendingDelete && isInbound()
        markReadItem?.isVisible = !faxPreviewPresenter.isRead && faxPreviewPresenter.hasPendingDelete && isInbound()
        forwardItem?.isVisible =
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX) &&
            faxPreviewPresenter.hasPendingDelete
        printItem?.isVisible = faxPreviewPresenter.isDeletePending()
        deleteItem?.isVisible = faxStatus != RcFaxStatus.OUTBOUND_QUEUED

        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * Posted on the main handler so onDestroy can cancel it if the screen closes within the delay.
     */
    private fun scheduleHideChrome() {
        mainHandler.postDelayed({
            hideChrome()
        }, HIDE_DELAY_MS)
    }

    /**
     * With touch exploration on, taps leave the app bar alone so screen reader users keep the
     * toolbar and menu reachable.
     */
    override fun onSingleTap() {
        if (hasMultiplePages) {
            findViewById<DocumentPageIndicatorView>(R.id.pageIndicator).fadeOut()
        }
        if (!AccessibilityUtils.isTouchExplorationEnabled(this)) {
            toggleChrome()
        }
    }

    override fun onDisplayed() {
        hideProgressDialog()
    }

    private fun toggleChrome() {
        if (isSystemUiHidden()) {
            showChrome()
        } else {
            hideChrome()
        }
    }

    /**
     * Reads the hide-navigation bit; setImmersiveUi writes a flag set without that bit, so after
     * showChrome this returns false.
     */
    private fun isSystemUiHidden(): Boolean {
        return window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION != 0
    }

    /**
     * For a single page nothing is shown. With several pages the indicator is updated, and if the
     * viewer has accessibility focus the indicator's description is announced so the page change
     * is spoken.
     */
    override fun onPageChanged(page: Int, count: Int) {
        hasMultiplePages = count > 1
        if (hasMultiplePages) {
            findViewById<DocumentPageIndicatorView>(R.id.pageIndicator).setCurrentPage(page, count)
            if (findViewById<PDFViewer>(R.id.pdfPage).isAccessibilityFocused) {
                val pageIndicatorView = findViewById<DocumentPageIndicatorView>(R.id.pageIndicator)
                pageIndicatorView.announceForAccessibility(pageIndicatorView.contentDescription)
            }
        }
    }

    /**
     * A zero total returns early, avoiding division by zero. Multiplying before dividing keeps
     * integer precision: 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
     */
    override fun showDownloadProgress(downloadedBytes: Long, totalBytes: Long) {
        if (totalBytes == 0L) {
            return
        }
        val progress = ((downloadedBytes * 100) / totalBytes).toInt()
        findViewById<DocumentLoadingStatusView>(R.id.loadingStatus).setProgress(progress)
    }

    /**
     * The dialog cannot be cancelled, so the user must pick Retry, which starts the same download
     * again, or OK, which closes the screen.
     */
    override fun showDownloadError() {
        findViewById<DocumentLoadingStatusView>(R.id.loadingStatus).setLoadingComplete(false)
        AlertDialog
            .Builder(this)
            .setTitle(R.string.unable_to_download_title)
            .setMessage(R.string.unable_to_download_fax)
            .setPositiveButton(R.string.retry) { _, _ ->
                faxDownloadPresenter.download(faxDetailViewModel.currentFax)
            }
            .setNegativeButton(R.string.ok) { _, _ ->
                hideProgressDialog()
                finish()
            }
            .setCancelable(false)
            .show()
    }

    override fun showLoadError() {
        AlertDialog
            .Builder(this)
            .setTitle(R.string.unable_to_download_title)
            .setMessage(R.string.unable_to_download_fax)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * The menu is refreshed after opening because openPdf changes presenter state that
     * onPrepareOptionsMenu reads.
     */
    override fun showDownloadedFile(url: String) {
        findViewById<DocumentLoadingStatusView>(R.id.loadingStatus).setLoadingComplete(true)
        openPdf(url)
        refreshOptionsMenu()
    }

    /**
     * The viewer is closed before the document and the document before its stream, in the reverse
     * order of how they were opened. Pending hide callbacks are removed so none runs after
     * destruction.
     */
    override fun onDestroy() {
        pdfViewer?.close()
        pdfDocument?.Close()
        pdfStream?.close()
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    override fun getBaseLayoutId(): Int = R.layout.fax_preview_base

    override fun getToolbarLayoutId(): Int = 0

    /**
     * Slides the app bar upward by one and a half times its own height. The bar is set to GONE as
     * soon as the animation starts, and showChrome clears the animation and makes it visible
     * again.
     */
    private fun setupHideAnimation() {
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1.5f
        )
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {}
            override fun onAnimationStart(animation: Animation?) {
                findViewById<AppBarLayout>(R.id.fax_detail_appbar).visibility = View.GONE
            }
        })
        hideAnimation?.duration = ANIMATION_DURATION_MS
    }

    /**
     * The read flag is refreshed on every call so the menu stays current, but the view model,
     * title and file load are set up only on the first call after handleIntent.
     */
    override fun showFaxDetail(faxDetailViewModel: IFaxDetailViewModel) {
        faxPreviewPresenter.isRead = (faxDetailViewModel.currentFax.readStatus() == EFaxReadStatus.READ)
        if (detailLoaded) {
            return
        }
        detailLoaded = true

        this.faxDetailViewModel = faxDetailViewModel
        updateDisplayName()

        initToolbar()
        loadFax()
    }

    override fun showDeleteMessage() {
        finish()
    }

    override fun closeView() {
        DialogUtils.showDialogWithResIds(
            this, R.string.cannot_delete_fax, R.string.cannot_delete_fax_message
        )
    }

    private fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Phone", "Phone Fax Details")
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            SnackbarUtils.makeSnackbar(
                findViewById<CoordinatorLayout>(R.id.coordinatorLayout),
                SnackbarUtils.SnackbarType.SUCCESS,
                R.string.draft_saved,
                true
            )
        }
    }

    /**
     * An inbound fax with no caller number gets no arrow and no click listener, so its title
     * cannot be tapped. Both paths refresh the menu because the view model is now set and
     * isInbound can return true.
     */
    private fun initToolbar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.toolbarTitle).text = displayName
        findViewById<TextView>(R.id.toolbarTitle).contentDescription =
            getString(R.string.accessibility_contact_name_profile, displayName)

        if (faxDetailViewModel.currentFax.fromCallerPhoneNumber.isEmpty() &&
            faxDetailViewModel.currentFax.rcFaxStatus == RcFaxStatus.INBOUND
        ) {
            refreshOptionsMenu()
            return
        }
        val title = findViewById<TextView>(R.id.toolbarTitle)
        setTitleArrowDrawable(title)
        findViewById<TextView>(R.id.toolbarTitle).setOnClickListener { openContactDetails() }
        refreshOptionsMenu()
    }

    /**
     * Inbound faxes use the caller name. Outbound faxes join the receiver names with commas, so A,
     * B and C become "A, B, C", and an empty list gives an empty string because 0..-1 is an empty
     * range.
     */
    private fun updateDisplayName() {
        displayName = if (isInbound()) {
            faxDetailViewModel.currentFax.fromCallerName
        } else {
            val sb = StringBuilder()
            faxDetailViewModel.currentFax.receiverNames.let {
                for (i in 0..it.size - 1) {
                    if (i == 0) sb.append(it[i]) else sb.append(", ").append(it[i])
                }
            }
            sb.toString()
        }
    }

    /**
     * The download is started only when the fax is not flagged as local or its file is missing on
     * disk.
     */
    private fun loadFax() {
        if (isAttachmentLocal()) {
            openPdf(faxDetailViewModel.currentFax.localUri())
        } else {
            faxDownloadPresenter.download(faxDetailViewModel.currentFax)
        }
    }

    /**
     * Resets detailLoaded so the next showFaxDetail loads this intent's fax. A missing id becomes
     * 0, and a notification id of 0 means none, so counts and analytics are skipped.
     */
    protected override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        detailLoaded = false
        this.faxId = intent.getLongExtra(EXTRA_FAX_ID, 0)
        EnumUtil.parseEnum(RcFaxStatus::class.java, intent.getStringExtra(EXTRA_FAX_STATUS))?.run {
            this@FaxPreviewActivity.faxStatus = this
        }

        val notificationId: Int = intent.getIntExtra(EXTRA_NOTIFICATION_ID, 0)
        if (notificationId != 0) {
            GlipNotificationHub.instance.updateCount(4, notificationId)
            FaxAnalytics.trackNormalNotification()
        }
    }

    private fun isAttachmentLocal(): Boolean {
        val localFile = File(faxDetailViewModel.currentFax.localUri())
        return faxDetailViewModel.currentFax.isAttachmentInLocal && localFile.exists()
    }

    /**
     * OpenStream is given an empty password, and a result of 0 is taken as success. On success the
     * fax is marked read and, unless touch exploration is on, the app bar hides after the delay;
     * any other result shows an alert whose dismissal removes the progress dialog.
     */
    private fun openPdf(url: String) {
        faxPreviewPresenter.markToDelete(true)

        pdfStream = PdfFileStream()
        pdfStream?.open(url)
        pdfDocument = Document()
        when (pdfDocument?.OpenStream(pdfStream, "")) {
            0 -> {
                pdfViewer?.open(pdfDocument, this)
                faxPreviewPresenter.changeReadStatus(true)
                if (!AccessibilityUtils.isTouchExplorationEnabled(this)) {
                    scheduleHideChrome()
                }
            }
            else -> {
                AlertDialog.Builder(this)
                    .setTitle(R.string.fax_preview_error_alert_title)
                    .setMessage(R.string.fax_preview_error_alert_message)
                    .setNegativeButton(R.string.ok, null)
                    .setOnDismissListener { hideProgressDialog() }
                    .show()
            }
        }
    }

    /**
     * The animation hides the bar, and ScreenUtils sets the window flags that the visibility
     * listener and isSystemUiHidden then read.
     */
    private fun hideChrome() {
        findViewById<AppBarLayout>(R.id.fax_detail_appbar).startAnimation(hideAnimation)
        ScreenUtils.setImmersiveFlags(window)
    }

    private fun showChrome() {
        findViewById<AppBarLayout>(R.id.fax_detail_appbar).clearAnimation()
        findViewById<AppBarLayout>(R.id.fax_detail_appbar).visibility = View.VISIBLE
        setImmersiveUi(window)
    }

    /**
     * Replaces the whole flag set, which drops any hide or fullscreen bits so the bars return.
     * Dark mode gets no light-bar flags. Light navigation bar icons are added only from API 27
     * (O_MR1), where that flag exists.
     */
    private fun setImmersiveUi(window: Window) {
        window.decorView.systemUiVisibility = when {
            ScreenUtils.isSystemDarkMode(this) ->
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ->
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            else -> View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /**
     * Guards the lateinit view model, because the menu can be prepared before showFaxDetail has
     * supplied it.
     */
    private fun isInbound(): Boolean {
        return if (!this::faxDetailViewModel.isInitialized) {
            false
        } else {
            faxDetailViewModel.currentFax.rcFaxStatus == RcFaxStatus.INBOUND
        }
    }

    /**
     * Inbound faxes open the caller's profile with fax call history. Outbound faxes with more than
     * one recipient open the recipient list; otherwise the first entry is read directly, so at
     * least one recipient is expected.
     */
    private fun openContactDetails() {
        val fax = faxDetailViewModel.currentFax

        if (isInbound()) {
            ContactNavigator.startContactProfileWithCallHistory(
                this,
                fax.fromCallerContactId,
                fax.fromCallerContactType,
                0,
                ECallHistoryType.RC_FAX,
                fax.fromCallerCallerId,
                null
            )
        } else {
            if (fax.toCallersContactInfo.size > 1) {
                FaxNavigator.openRecipientsList(
                    this,
                    fax.id,
                    false
                )
            } else {
                val contactInfo = fax.toCallersContactInfo[0]

                ContactNavigator.startContactProfileWithCallHistory(
                    this,
                    contactInfo.contactId(),
                    contactInfo.contactType(),
                    0,
                    ECallHistoryType.RC_FAX,
                    contactInfo.callerId(),
                    null
                )
            }
        }
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are shifted down by the padding
     * while keeping their height: bounds 0,0,24,24 with a top of 4 become 0,4,24,28.
     */
    private fun setTitleArrowDrawable(toolbarTitle: TextView) {

        val drawable = DrawableUtils.getIconDrawable(
            this,
            R.string.icon_play,
            R.dimen.posts_screen_title_arrow_size,
            R.color.colorHeaderTextMa
        )

        val originalBounds = drawable.bounds
        val top: Int = resources.getDimensionPixelSize(R.dimen.posts_screen_title_arrow_padding_top)
        drawable.setBounds(originalBounds.left, top, originalBounds.right, originalBounds.height() + top)

        toolbarTitle.setCompoundDrawables(
            null,
            null,
            drawable,
            null
        )
    }

    /**
     * Does nothing when the fax is null or its local file is not on disk.
     */
    private fun openInExternalApp(fax: IFax?) {
        if (fax != null) {
            val file = File(fax.localUri())
            if (file.exists()) {
                IntentUtils.openFileWith(this, file)
            }
        }
    }

    companion object {
        private const val TAG = "FaxPreviewActivity"

        const val EXTRA_FAX_ID = "fax_id"
        const val EXTRA_NOTIFICATION_ID = "notification_id"
        const val EXTRA_FAX_STATUS = "fax_status"
        private const val HIDE_DELAY_MS = 1000L
        private const val ANIMATION_DURATION_MS = 500L
        /**
         * onActivityResult compares against the literal 1001, the same value, to show the
         * draft-saved snackbar after a forward.
         */
        private const val REQUEST_CODE_FORWARD = 1001
    }
}
