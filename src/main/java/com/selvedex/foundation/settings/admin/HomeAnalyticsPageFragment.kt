/*
 * Shows an analytics web portal inside a home page, with a toolbar retry action, an error view and
 * a view shown to free users in free accounts. The presenter resolves the portal address and calls
 * back showWebSettingsUri, which loads it into a child WebViewFragment, reusing one found by tag
 * or adding a new one. The child fragment reports page finish and errors back here, and those
 * callbacks update the error view and the retry item. Loading starts on resume, on retry taps and
 * on refreshState, and onViewCreated must run first so that the presenter and the accessibility
 * helper exist.
 */
package com.selvedex.foundation.settings.admin

import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.EWebSettingsUri
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.web.WebSettingsPresenter
import com.selvedex.foundation.settings.web.WebSettingsView
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.widgets.utils.AccessibilityStateHelper
import aldanix.AldaNix
import app.crumb.ModelProvider
import drawable.DrawableUtils
import analytics.TrackingEvent

class HomeAnalyticsPageFragment : AbstractHomePageFragment(), WebSettingsView,
    WebViewFragment.WebViewFragmentListener, WebViewFragment.WebViewFragmentCallbacks, ModelProvider {

    private val tag = "HomeAnalyticsPageFragment"
    private val bannerId = AldaNix.bannerDurationB
    private val uri = EWebSettingsUri.ANALYTIC_PORTAL_URI
    private val url = ""
    private var pendingLoad = false
    private var retryMenuItem: MenuItem? = null
    private var presenter: WebSettingsPresenter? = null

    private lateinit var accessibilityHelper: AccessibilityStateHelper

    /**
     * Looked up by the same tag used when the child fragment is added in showWebSettingsUri, so it
     * is null until the first address arrives.
     */
    @get:JvmName("findWebViewFragment")
    private val webViewFragment: Fragment?
        get() = childFragmentManager.findFragmentByTag(
            WebViewFragment::class.java.simpleName
        )

    override fun getModel(): CrumbModel {
        return CrumbModel("Authentication", "Glip_Mobile_more_analytics")
    }

    override fun getCrumb(): TrackingEvent {
        return TrackingEvent("Settings", "Glip_Mobile_more_analytics")
    }

    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.home_analytics_page_fragment, container, false)
    }

    /**
     * setupViews creates the accessibility helper that onResume uses, and initPresenter must run
     * before any load request, since presenter calls are skipped while it is null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        setHasOptionsMenu(true)
        showBanner()
        initPresenter()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Any menu already on the toolbar is cleared before inflating, so creating the menu again
        // does not add duplicate items.
        view?.findViewById<Toolbar>(R.id.toolbar)?.let { toolbar ->
            toolbar.menu?.clear()
            toolbar.inflateMenu(R.menu.activity_reports_menu)
            toolbar.menu.findItem(R.id.menu_retry)?.let { menuItem ->
                menuItem.icon = DrawableUtils.getFontIconDrawable(requireActivity(), R.dimen.font_icon_x_large_size, R.string.icon_retry)
                retryMenuItem = menuItem
                updateRetryVisibility()

                // Retry asks the presenter to load the same portal again, and the result comes
                // back through showWebSettingsUri.
                menuItem.setOnMenuItemClickListener {
                    presenter?.loadUri(uri, url)
                    true
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        accessibilityHelper.refreshTouchExplorationState()

        // Free users in free accounts see the phoenix view and get no portal load, while other
        // users get a fresh load on each resume.
        val isPhoenixFree = PhoenixAccountHelper.isFreeUserInFreeAccount()
        setPhoenixVisible(isPhoenixFree)

        if (!isPhoenixFree) {
            presenter?.loadUri(uri, url)
        }
    }

    private fun setupViews() {
        setActionBar(view?.findViewById(R.id.toolbar))
        accessibilityHelper = AccessibilityStateHelper(requireContext(), viewLifecycleOwner, view?.findViewById(R.id.appbar), view?.findViewById(R.id.toolbar))
    }

    private fun initPresenter() {
        presenter = WebSettingsPresenter(this)
    }

    private fun setErrorVisible(isVisible: Boolean) {
        view?.findViewById<View>(R.id.errorView)?.setVisibility(
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    private fun setPhoenixVisible(isVisible: Boolean) {
        view?.findViewById<View>(R.id.phoenixView)?.setVisibility(
            if (isVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        )
    }

    private fun showBanner() {
        attachDelegate(BannerController(bannerId))
    }

    /**
     * Starts visible only when no load is pending and the user is not a free user in a free
     * account. Once a WebViewFragment is attached, its state replaces that result and hides retry
     * while it is loading or retryable.
     */
    private fun updateRetryVisibility() {
        var visible = !pendingLoad && !PhoenixAccountHelper.isFreeUserInFreeAccount()
        webViewFragment.let {
            if (it is WebViewFragment) {
                visible = !(it.isLoading || it.isRetryable)
            }
        }

        retryMenuItem?.isVisible = visible
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return false
    }

    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // Links that ask for a new window are opened outside the embedded web view
        if (uri == EWebSettingsUri.ANALYTIC_PORTAL_URI) {
            IntentUtils.openLink(requireContext(), view?.hitTestResult?.extra)
            return true
        }
        return false
    }

    /**
     * Only the first error after a pending load shows the error view; the flag is then cleared, so
     * later errors only refresh the retry item.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Logger2.log(tag, "Enter loadCompleted : ${pendingLoad}, errorCode : $errorCode, description : $description")
        updateRetryVisibility()
        if (pendingLoad) {
            setErrorVisible(true)
            pendingLoad = false
        }
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        Logger2.log(tag, "Enter loadCompleted : $pendingLoad")
        updateRetryVisibility()
        if (pendingLoad) {
            // An empty address or about:blank means the page did not really load, so the error
            // view is shown.
            if (TextUtils.isEmpty(url) || "about:blank" == url) {
                setErrorVisible(true)
            } else {
                setErrorVisible(false)
            }
            pendingLoad = false
        }
    }

    override fun showWebSettingsUri(uri: EWebSettingsUri?, webUrl: String?) {
        val currentFragment = webViewFragment
        // A null or empty address from the presenter shows the error view and loads nothing.
        if (webUrl.isNullOrEmpty()) {
            setErrorVisible(true)
        } else {
            setErrorVisible(false)
            // For the portal, the query parameter isEmbedded=true is appended and any existing
            // parameters are kept.
            val loadUrl = if (uri == EWebSettingsUri.ANALYTIC_PORTAL_URI) {
                Uri.parse(webUrl).buildUpon().appendQueryParameter("isEmbedded", "true").build().toString()
            } else {
                webUrl
            }

            // An attached web view fragment just loads the new address; otherwise a new one is
            // added under the class-name tag that webViewFragment looks up.
            if (currentFragment is WebViewFragment) {
                currentFragment.webView?.loadUrl(loadUrl)
            } else {
                childFragmentManager.beginTransaction().replace(
                    R.id.web_view_fragment_container,
                    WebViewFragment.Builder(loadUrl).setShowProgress(true).build()
                        .apply {
                            setCallbacks(this@HomeAnalyticsPageFragment)
                            setCallbacks(this@HomeAnalyticsPageFragment)
                        },
                    WebViewFragment::class.java.simpleName
                ).commit()
            }
        }
    }

    override fun refreshState() {
        presenter?.loadUri(uri, url)
    }
}
