package com.selvedex.ui.fax.preview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.MenuItemCompat
import com.attofficeathand.android.R
import com.appdynamics.eumagent.runtime.c_2
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.tracking.ScreenTrackable
import com.selvedex.core.ECallHistoryType
import com.selvedex.core.ERcServiceFeaturePermission
import com.selvedex.core.EReadStatus
import com.selvedex.core.IFaxDetailViewModel
import com.selvedex.core.IItemRcMessage
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.RcFaxStatus
import com.selvedex.ui.ViewIds.Ids
import com.selvedex.ui.app.AppHelper
import com.selvedex.ui.app.startup.AppInitializer
import com.selvedex.ui.contacts.ContactNavigator
import com.selvedex.ui.document.indicator.DocumentLoadingStatusView
import com.selvedex.ui.document.indicator.DocumentPageIndicatorView
import com.selvedex.ui.fax.FaxLauncher
import com.selvedex.ui.fax.FilterLabels
import com.selvedex.ui.fcm.FcmNotificationHelper
import com.selvedex.uikit.base.IconDrawableFactory
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.AlertDialogs
import com.selvedex.uikit.utils.EmailComposer
import com.selvedex.uikit.utils.ScreenUtils
import com.selvedex.uikit.utils.SnackbarUtils
import com.selvedex.widgets.utils.DeviceUtils
import com.google.android.material.appbar.AppBarLayout
import com.radaee.a.b_2
import com.radaee.pdf.Document
import com.radaee.pdf.view.PDFViewer
import java.io.File

class FaxPreviewActivity : AbstractBaseActivity(), ScreenTrackable, FaxDownloadView, FaxPreviewView,
    PDFViewer.IPDFViewerEvents {
    private var pdfDocument: Document? = null
    private var pdfStream: b_2? = null
    private lateinit var faxPreviewPresenter: FaxPreviewPresenter
    private lateinit var faxDownloadPresenter: FaxDownloadPresenter
    private var faxId: Long = 0
    private var faxStatus: RcFaxStatus = RcFaxStatus.UNDEFINED
    private var detailLoaded: Boolean = false
    private var contactName: String? = null
    private var multiPage: Boolean = false

    private var markUnreadItem: MenuItem? = null
    private var markReadItem: MenuItem? = null
    private var openInItem: MenuItem? = null
    private var forwardItem: MenuItem? = null
    private var deleteItem: MenuItem? = null

    private lateinit var faxDetailViewModel: IFaxDetailViewModel
    private var hideAnimation: TranslateAnimation? = null
    private val handler = Handler()
    private var pdfViewer: PDFViewer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fax_preview_activity)
        AppInitializer.ensureInitialized()

        initPresenters()
        showProgressDialog()
        initHideAnimation()
        setupSystemUiListener()
        initPdfViewer()
    }

    private fun initPdfViewer() {
        pdfViewer = findViewById(R.id.faxPdfViewer)
        pdfViewer?.setBackgroundColor(Color.WHITE)
    }

    private fun setupSystemUiListener() {
        // Keeps the toolbar in step with the system bars, for example when the user swipes them
        // back in.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                showChromeNow()
            } else {
                hideChromeNow()
            }
        }
    }

    override fun getBaseLayoutRes(): Int {
        return R.layout.fax_preview_base
    }

    private fun initPresenters() {
        faxPreviewPresenter = FaxPreviewPresenter(this, faxId)
        faxDownloadPresenter = FaxDownloadPresenter(this)
    }

    private fun initHideAnimation() {
        // Slides the app bar from its place to 1.5 times its own height above it, over 500 ms.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1.5f)
        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                val appBarLayout = findViewById<AppBarLayout>(Ids.appbar)
                appBarLayout.visibility = View.GONE
            }

            override fun onAnimationEnd(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}
        })
        hideAnimation?.duration = 500
    }

    override fun getTitleBarStyle(): Int {
        return 0
    }

    override fun getAnalyticsScreen(): ScreenInfo {
        return ScreenInfo("Phone", "Phone Fax Details")
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)

        detailLoaded = false

        faxId = intent.getLongExtra(FAX_ID, 0)

        (intent.getSerializableExtra(FAX_STATUS) as? RcFaxStatus)?.let {
            faxStatus = it
        }

        // A value of 0 means the screen was not opened from a notification.
        val notifId = intent.getIntExtra(NOTIFICATION_ID, 0)
        if (notifId != 0) {
            FcmNotificationHelper.getInstance().cancelNotification(
                4,
                notifId
            )
            FilterLabels.trackOpenedFromNotification()
        }
    }

    /**
     * Read state is pushed to the presenter on every callback, before the guard, so menu
     * visibility tracks later read or unread changes. Toolbar setup and content loading run only
     * once per intent, because parseIntent resets detailLoaded.
     */
    override fun onDetailLoaded(faxDetailViewModel: IFaxDetailViewModel) {
        faxPreviewPresenter.setRead(faxDetailViewModel.currentFax.readStatus() == EReadStatus.READ)

        if (detailLoaded) {
            return
        }

        detailLoaded = true
        this.faxDetailViewModel = faxDetailViewModel

        updateContactName()
        initToolbar()
        loadFaxContent()
    }

    private fun initToolbar() {
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(Ids.toolbarTitle).text = contactName
        findViewById<TextView>(Ids.toolbarTitle).contentDescription = getString(R.string.accessibility_contact_name_profile, contactName)
        val fax = faxDetailViewModel.getCurrentFax()
        // An inbound fax with no caller number has no profile to open, so the title gets no arrow
        // and no click handler.
        if (fax.getFromCallerPhoneNumber().isEmpty() && faxDetailViewModel.getCurrentFax().getRcFaxStatus() == RcFaxStatus.INBOUND) {
            refreshOptionsMenu()
            return
        }

        setTitleArrow(findViewById(Ids.toolbarTitle))
        c_2.a(findViewById<TextView>(Ids.toolbarTitle), object : View.OnClickListener {
            override fun onClick(view: View) {
                openContactDetails()
            }
        })
        refreshOptionsMenu()
    }

    private fun loadFaxContent() {
        if (isFileDownloaded()) {
            openPdf(faxDetailViewModel.getCurrentFax().localUri())
        } else {
            faxDownloadPresenter.downloadFax(faxDetailViewModel.getCurrentFax())
        }
    }

    private fun openPdf(localUri: String) {
        // The file is marked loaded before the open result is known.
        faxPreviewPresenter.setFileLoaded(true)

        pdfStream = b_2()
        pdfStream?.oU(localUri)

        pdfDocument = Document()
        // If pdfDocument is null, res is null, which also counts as a failure below. Any non-zero
        // result means the stream could not be opened as a PDF.
        val res: Int? = pdfDocument?.OpenStream(pdfStream, "")

        if (res != 0) {
            // On failure, the progress dialog is hidden only when this alert is dismissed. On
            // success, it is hidden later in onDisplayed.
            AlertDialog.Builder(this)
                .setTitle(R.string.fax_preview_error_alert_title)
                .setMessage(R.string.fax_preview_error_alert_message)
                .setNegativeButton(R.string.ok, null)
                .setOnDismissListener { hideProgressDialog() }
                .show()
        } else {
            pdfViewer?.open(pdfDocument, this)
            faxPreviewPresenter.updateReadStatus(true)

            // Chrome auto-hides one second after opening only when accessibility is off, so
            // screen-reader users keep the toolbar.
            if (!DeviceUtils.isAccessibilityEnabled(this)) {
                scheduleHideChrome()
            }
        }
    }

    private fun updateContactName() {
        contactName = if (isInbound()) {
            faxDetailViewModel.currentFax.fromCallerName
        } else {
            val sb = StringBuilder()
            val arr = faxDetailViewModel.getCurrentFax().receiverNames
            // Joins receiver names with ", ". For example, ["A", "B", "C"] gives "A, B, C", and an
            // empty list gives "".
            for (i in arr.indices) {
                if (i == 0) {
                    sb.append(arr[i])
                } else {
                    sb.append(", ")
                    sb.append(arr[i])
                }
            }
            sb.toString()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.fax_preview_menu, menu)
        markUnreadItem = menu?.findItem(R.id.menu_fax_mark_unread)
        markReadItem = menu?.findItem(R.id.menu_fax_mark_read)
        openInItem = menu?.findItem(R.id.menu_fax_open_in)
        forwardItem = menu?.findItem(R.id.menu_fax_forward)
        deleteItem = menu?.findItem(R.id.menu_fax_delete)
        MenuItemCompat.setContentDescription(openInItem, getString(R.string.accessibility_open_in))

        return true
    }

    private fun refreshOptionsMenu() {
        invalidateOptionsMenu()
    }

    /**
     * To update the menu items based on the current status
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        openInItem?.isVisible = faxPreviewPresenter.isFileReady()
        markUnreadItem?.isVisible = faxPreviewPresenter.isRead() && faxPreviewPresenter.isFileReady() && isInbound()
        markReadItem?.isVisible =
            !faxPreviewPresenter.isRead() && faxPreviewPresenter.isFileReady() && isInbound()
        forwardItem?.isVisible =
            MyProfileInformation.isRcFeaturePermissionEnabled(ERcServiceFeaturePermission.FAX) && faxPreviewPresenter.isFileReady()
        deleteItem?.isVisible = faxStatus != RcFaxStatus.OUTBOUND_QUEUED
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_fax_mark_unread -> {
                faxPreviewPresenter.updateReadStatus(false)
                FilterLabels.trackFaxAction("unread")
            }
            R.id.menu_fax_mark_read -> {
                faxPreviewPresenter.updateReadStatus(true)
                FilterLabels.trackFaxAction("read")
            }
            R.id.menu_fax_open_in -> {
                openInExternalApp(faxDetailViewModel.getCurrentFax())
                FilterLabels.trackFaxAction("open in")
            }
            R.id.menu_fax_delete -> {
                confirmDelete()
            }
            R.id.menu_fax_forward -> {
                FaxLauncher.startComposeFax(
                    this,
                    "forward as fax",
                    faxDetailViewModel.currentFax.localUri(),
                    1001
                )
                FilterLabels.trackFaxAction("forward")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // A successful forward compose reports a saved draft.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            SnackbarUtils.show(
                findViewById<CoordinatorLayout>(Ids.root_view),
                SnackbarUtils.MessageType.SUCCESS,
                R.string.draft_saved,
                true
            )
        }
    }

    /**
     * Teardown goes from viewer to document to stream, since each one reads from the next.
     * Removing handler callbacks stops a pending delayed hide from touching the window after
     * destroy.
     */
    override fun onDestroy() {
        pdfViewer?.close()
        pdfDocument?.Close()
        pdfStream?.close()

        handler.removeCallbacksAndMessages(null)

        super.onDestroy()
    }

    override fun onPageChanged(current: Int, total: Int) {
        multiPage = total > 1
        // A single-page fax never shows the page indicator. The new page is announced only while
        // the viewer holds accessibility focus.
        if (multiPage) {
            findViewById<DocumentPageIndicatorView>(Ids.pageIndicatorView).setPageIndex(current, total)
            if (findViewById<PDFViewer>(Ids.faxPdfViewer).isAccessibilityFocused) {
                findViewById<DocumentPageIndicatorView>(Ids.pageIndicatorView).announceForAccessibility(
                    findViewById<DocumentPageIndicatorView>(Ids.pageIndicatorView).contentDescription
                )
            }
        }
    }

    override fun onSingleTap() {
        if (multiPage) {
            findViewById<DocumentPageIndicatorView>(Ids.pageIndicatorView).show()
        }

        // With accessibility on, taps never hide the chrome, so the toolbar stays reachable.
        if (!DeviceUtils.isAccessibilityEnabled(this)) {
            toggleChrome()
        }
    }

    override fun onDisplayed() {
        hideProgressDialog()
    }

    private fun isInbound(): Boolean {
        // This returns false until onDetailLoaded has stored the view model, because
        // onPrepareOptionsMenu can run before that.
        if (!::faxDetailViewModel.isInitialized) {
            return false
        }
        return faxDetailViewModel.getCurrentFax().getRcFaxStatus() == RcFaxStatus.INBOUND
    }

    private fun openContactDetails() {
        val fax = faxDetailViewModel.getCurrentFax()

        if (isInbound()) {
            ContactNavigator.showContactProfile(this,
                fax.fromCallerContactId,
                fax.fromCallerContactType,
                0,
                ECallHistoryType.RC_FAX,
                fax.fromCallerCallerId,
                null)
        } else {
            // Several receivers open a list. Otherwise the first entry's profile is shown
            // directly.
            if (fax.toCallersContactInfo.size > 1) {
                FaxLauncher.openReceiverList(this, fax.id, false)
            } else {
                val contactInfo = fax.toCallersContactInfo[0]
                ContactNavigator.showContactProfile(this,
                    contactInfo.contactId(),
                    contactInfo.contactType(),
                    0,
                    ECallHistoryType.RC_FAX,
                    contactInfo.callerId(),
                    null)
            }
        }
    }

    override fun showDeleteError() {
        AlertDialogs.showAlert(
            this, R.string.cannot_delete_fax, R.string.cannot_delete_fax_message
        )
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * Not cancelable. OK always closes the screen.
     */
    override fun showDownloadErrorDialog() {
        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_download_title)
            .setMessage(R.string.unable_to_download_fax)
            .setPositiveButton(R.string.ok) { _, _ -> finish() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Both the flag and the file on disk must agree. A flagged file that no longer exists is
     * downloaded again.
     */
    private fun isFileDownloaded(): Boolean {
        val uri = File(faxDetailViewModel.getCurrentFax().localUri())
        return faxDetailViewModel.getCurrentFax().isAttachmentInLocal && uri.exists()
    }

    override fun onDownloadProgress(downloadedSize: Long, totalSize: Long) {
        // A zero total would divide by zero, so progress is left unchanged.
        if (totalSize == 0L) {
            return
        }
        // Multiplying before dividing keeps integer precision, and the result truncates. For
        // example, 1023 * 100 / 2048 = 49.
        findViewById<DocumentLoadingStatusView>(Ids.downloadingIndicatorView).setProgress((downloadedSize * 100 / totalSize).toInt())
    }

    override fun onDownloadComplete(localUri: String) {
        findViewById<DocumentLoadingStatusView>(Ids.downloadingIndicatorView).setLoadingComplete(true)
        openPdf(localUri)
        refreshOptionsMenu()
    }

    override fun onDownloadFailed() {
        findViewById<DocumentLoadingStatusView>(Ids.downloadingIndicatorView).setLoadingComplete(false)
        // Not cancelable, so the user must either retry with the same fax or close the screen.
        AlertDialog.Builder(this)
            .setTitle(R.string.unable_to_download_title)
            .setMessage(R.string.unable_to_download_fax)
            .setPositiveButton(R.string.retry) { _,_ ->
                faxDownloadPresenter.downloadFax(faxDetailViewModel.getCurrentFax()) }
            .setNegativeButton(R.string.ok) { _,_ -> hideProgressDialog();finish() }
            .setCancelable(false)
            .show()
    }

    private fun openInExternalApp(fax: IItemRcMessage?) {
        if (fax != null) {
            val file = File(fax.localUri())
            // Nothing happens if the local file is gone.
            if (file.exists()) {
                EmailComposer.shareFile(this, file)
            }
        }
    }

    /**
     * Assigning systemUiVisibility replaces the whole flag set, so this also clears any hide flags
     * set earlier. The light status bar flag exists only from API 23 (M).
     */
    @Suppress("DEPRECATION")
    private fun applyFullScreenFlags(window: Window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
    }

    private fun confirmDelete() {
        // Without network, nothing happens and no dialog is shown.
        if (AppHelper.isNetworkAvailable(this)) {
            AlertDialog.Builder(this)
                .setTitle(R.string.delete_fax)
                .setMessage(R.string.delete_fax_message)
                .setPositiveButton(R.string.delete) { _, _ ->
                    faxPreviewPresenter.deleteFax()
                    FilterLabels.trackFaxAction("delete")
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }

    private fun scheduleHideChrome() {
        handler.postDelayed({ hideChromeNow() }, 1000)
    }

    private fun toggleChrome() {
        if (isFullScreen()) {
            showChromeNow()
        } else {
            hideChromeNow()
        }
    }

    private fun hideChromeNow() {
        findViewById<AppBarLayout>(Ids.appbar).startAnimation(hideAnimation)
        ScreenUtils.hideSystemUi(window)
    }

    private fun showChromeNow() {
        // Clearing the animation and setting VISIBLE undoes the GONE applied when the hide
        // animation starts.
        findViewById<AppBarLayout>(Ids.appbar).clearAnimation()
        findViewById<AppBarLayout>(Ids.appbar).visibility = View.VISIBLE
        applyFullScreenFlags(window)
    }

    private fun setTitleArrow(titleTextView: TextView) {
        val arrow = IconDrawableFactory.createIconDrawable(
            this,
            R.string.icon_play,
            R.dimen.posts_screen_title_arrow_size,
            R.color.colorPaletteOnBgI200
        )

        // setCompoundDrawables uses the drawable's bounds as given. The arrow is shifted down by
        // the padding while keeping its height. For example, a height of 24 with padding 4 gives
        // top 4 and bottom 28.
        val bounds = arrow.bounds
        val top = resources.getDimensionPixelSize(R.dimen.posts_screen_title_arrow_padding_top)
        arrow.setBounds(bounds.left, top, bounds.right, bounds.height() + top)
        titleTextView.setCompoundDrawables(null, null, arrow, null)
    }

    /**
     * This checks HIDE_NAVIGATION, while the visibility listener checks FULLSCREEN.
     */
    @Suppress("DEPRECATION")
    private fun isFullScreen(): Boolean {
        return (window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0
    }

    companion object {
        const val FAX_ID = "fax_id"
        const val NOTIFICATION_ID = "notification_id"
        const val FAX_STATUS = "fax_status"
    }
}
