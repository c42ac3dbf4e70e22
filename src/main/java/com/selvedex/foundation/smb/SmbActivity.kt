/*
 * Hosts the company setup web page in a WebViewFragment. The URL comes from the intent data, or,
 * when that is empty, from SmbSetupViewModel, whose LiveData observer loads it or reports an
 * invalid URL. Page JavaScript talks back through SmbJsBridge to mark a revisit, refetch the URL
 * after an auth error, or close. Completing setup sets the force_request_badge flag, then either
 * continues sign-in routing or finishes. Pages opened with window.open go to a separate popup
 * WebView that hands every link to an external opener.
 */
package com.selvedex.foundation.smb

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.branding.BrandConstant
import com.selvedex.common.branding.DynamicAppConfig
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.foundation.app.AppPermissions
import com.selvedex.foundation.sign.SignTracker
import com.selvedex.foundation.sign.SignedInRouter
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.selvedex.uikit.permission.PermissionChecker
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils

class SmbActivity :
    AbstractBaseActivity(),
    WebViewFragment.WebViewFragmentListener,
    WebViewFragment.WebViewClientListener {

    /**
     * Exposed to page JavaScript under JS_INTERFACE_NAME. Bridge methods do not run on the main
     * thread, which is why close posts its work with runOnUiThread.
     */
    inner class SmbJsBridge {
        @JavascriptInterface
        fun firstVisitUpdated() {
            Logger2.info(TAG, "firstVisitUpdated")
            CommonProfileInformation.setSmbRevisit(true)
        }

        @JavascriptInterface
        fun authError() {
            Logger2.info(TAG, "authError")
            // Asks for a fresh URL; the observer set up in observeViewModel then loads it,
            // replacing the current fragment.
            viewModel?.requestSetupUrl()
        }

        @JavascriptInterface
        fun close() {
            Logger2.info(TAG, "close")
            runOnUiThread { completeSetup() }
        }
    }

    private var viewModel: SmbSetupViewModel? = null
    private var webView: WebView? = null
    /**
     * Stays empty when the extra is missing. Only a value equal to VALUE_SIGN_IN changes
     * behaviour, in requestPermissionsIfSignIn and completeSetup.
     */
    private var source: String = ""

    private fun handleIntent() {
        source = intent?.getStringExtra(EXTRA_FROM) ?: ""
        val url = intent?.data?.toString() ?: ""
        when {
            // No URL was passed in: request it from the view model.
            url.isEmpty() -> {
                // The dialog is hidden again by the URL observer in observeViewModel.
                showProgressDialog()
                viewModel?.requestSetupUrl()
            }
            else -> loadUrl(url)
        }
    }

    private fun observeViewModel() {
        viewModel = ViewModelProvider(this)[SmbSetupViewModel::class.java]
        viewModel?.getUrl()?.observe(this) { url ->
            hideProgressDialog()
            // A null or empty result shows a dialog whose OK button finishes the activity, so no
            // page is loaded.
            if (url.isNullOrEmpty()) {
                AlertDialog.Builder(this)
                    .setTitle(R.string.company_setup_invalid_url_title)
                    .setMessage(R.string.company_setup_invalid_url_message)
                    .setPositiveButton(R.string.ok) { _, _ -> finish() }
                    .show()
            } else {
                loadUrl(url)
            }
        }
    }

    private fun loadUrl(url: String) {
        // The theme placeholder is filled in before the URL is handed to the fragment.
        // Multiple-window support routes window.open calls to onCreateWindow.
        val fragment = WebViewFragment.WebViewFragmentBuilder(applyThemeToUrl(url))
            .setLoadMode(1)
            .setJavaScriptEnabled(true)
            .setSupportMultipleWindows(true)
            .setShowToolbar(false)
            .build()
        // The tag lets getWebViewFragment find the fragment. A later loadUrl, such as one after
        // authError, replaces the previous fragment in the same container.
        supportFragmentManager.beginTransaction().replace(
            R.id.web_view_fragment_container,
            fragment,
            SMB_FRAGMENT_TAG,
        ).commit()
    }

    private fun lockPortrait() {
        setFixedOrientation(true)
        // Portrait is forced only when ResourceUtils.getBoolean2 returns false. Otherwise the
        // orientation is only marked as fixed.
        if (!ResourceUtils.getBoolean2(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    private fun requestPermissionsIfSignIn() {
        if (source == VALUE_SIGN_IN) {
            PermissionChecker.from(this)
                .withPermissions(AppPermissions.getRequiredPermissions(this))
                .request()
        }
    }

    /**
     * Order matters. The layout must exist before a fragment is placed in its container, and
     * observeViewModel must run before handleIntent, because handleIntent reaches viewModel
     * through a null-safe call and would silently skip the request.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_view_container)
        lockPortrait()
        observeViewModel()
        handleIntent()
        requestPermissionsIfSignIn()
        CompanySetupTracker.logCompanySetupEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This is only the popup WebView created in onCreateWindow, not the fragment's WebView.
        webView?.destroy()
    }

    override fun getContentLayoutId() = 0

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        // One popup WebView is reused for every window.open request.
        if (webView == null) {
            webView = WebView(this)
        }
        webView?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Every navigation in the popup is opened externally, and returning true stops the
                // popup from loading it itself.
                IntentUtils.openUrl(this@SmbActivity, url)
                return true
            }
        }
        // If the message does not carry a WebViewTransport, the message is still sent without a
        // WebView attached.
        val transport = resultMsg.obj as? WebView.WebViewTransport
        transport?.setWebView(webView)
        resultMsg.sendToTarget()
        return true
    }

    override fun onPageFinished(view: WebView?, url: String?) {}

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}

    /**
     * Returning false lets the main WebView load every URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false

    override fun onConfigureWebView(helper: WebViewFragment.WebViewHelper?) {
        helper?.addJavascriptInterface(SmbJsBridge(), JS_INTERFACE_NAME)
        helper?.setZoomEnabled(false)
        helper?.setMixedContentMode(0)
    }

    override fun onBackPressed() {
        // Once the page has finished or failed loading, back completes setup. While it is still
        // loading, or if no fragment is present, back behaves normally.
        val shouldComplete = (getWebViewFragment() as? WebViewFragment)?.let {
            it.isPageFinished() || it.isLoadFailed()
        } ?: false
        if (shouldComplete) {
            completeSetup()
        } else {
            super.onBackPressed()
        }
    }

    override fun getWebViewFragment(): Fragment? =
        supportFragmentManager.findFragmentByTag(SMB_FRAGMENT_TAG)

    private fun completeSetup() {
        // Read and cleared by CompanySetupBadgeController.queryBadge, so the next badge query is
        // forced.
        SettingsRegistry.getInstance().put("force_request_badge", true)
        // For sign-in the activity is not finished here; it hands over to the signed-in router and
        // records a manual sign-in. Other sources simply close.
        if (source == VALUE_SIGN_IN) {
            SignedInRouter.instance.queryRcPhoneAccountSettingsIfNeeded(this)
            SignTracker.trackManualSignIn()
        } else {
            finish()
        }
    }

    private fun applyThemeToUrl(url: String): String {
        // Night mode is detected from the night bits of uiMode.
        val useDark =
            (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
        val theme = if (useDark) {
            THEME_DARK
        } else {
            DynamicAppConfig.getStringConfig(BrandConstant.SMB_THEME)
        }
        // Replaces every "{themeId}". For example, in night mode "…?theme={themeId}" becomes
        // "…?theme=dark". A URL without the placeholder is returned unchanged.
        return url.replace(THEME_PLACEHOLDER, theme)
    }

    companion object {
        private const val TAG = "SmbActivity"
        private const val SMB_FRAGMENT_TAG = "smb_fragment"
        private const val JS_INTERFACE_NAME = "SMBHandler"
        private const val THEME_PLACEHOLDER = "{themeId}"
        private const val THEME_DARK = "dark"
        private const val THEME_PHOENIX = "phoenix"

        const val EXTRA_FROM = "from"
        /** Value for [EXTRA_FROM] when the screen is opened from sign-in. */
        const val VALUE_SIGN_IN = "sign_in"
    }
}
