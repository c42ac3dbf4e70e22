/*
 * Shows either a web page or raw HTML, whichever the launching intent's data holds, in a web-view
 * fragment, and routes every link the user follows out through EmailComposer.openUrl instead of
 * navigating inside the view. onCreate copies the data URI into mUrl, then loadUrl builds a
 * WebViewFragment and swaps it into the container under its class-name tag, the same tag
 * getWebViewFragment looks up. Pop-up windows the page requests get a child WebView whose own
 * client sends their navigation through the same opener.
 */
package com.selvedex.ui.flip2glip

import android.os.Bundle
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.selvedex.uikit.utils.EmailComposer

class Flip2GlipViewMoreActivity : AbstractBaseActivity(), WebViewFragment.WebViewListener {
    /**
     * Empty when the intent has no data; loadUrl then takes the non-http branch and renders it as
     * empty HTML content.
     */
    private var mUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_web_view_container)
        setTitle(R.string.email_message)
        // Must run before loadUrl, which reads mUrl.
        readUrlFromIntent()
        loadUrl(mUrl)
    }

    override fun getWebViewFragment(): Fragment? {
        // Finds the fragment that loadUrl added under the same tag; returns null until that
        // transaction has run.
        return supportFragmentManager.findFragmentByTag(WebViewFragment::class.java.simpleName)
    }

    override fun onPageFinished(webView: WebView, url: String) {
    }

    override fun onReceivedError(webView: WebView, errorCode: Int, description: String, failingUrl: String) {
    }

    private fun readUrlFromIntent() {
        mUrl = intent?.data?.toString() ?: ""
    }

    private fun isHttpUrl(url: String?): Boolean {
        return if (url == null) {
            false
        } else url.startsWith("http:") || url.startsWith("https:")
    }

    private fun loadUrl(url: String) {
        // Anything that is not an http(s) address is shown as content on a blank page
        val builder = if (isHttpUrl(url)) {
            WebViewFragment.Builder(url)
                .setStyle(1)
                .setSupportMultipleWindows(true)
                .setShowProgress(false)
        } else {
            WebViewFragment.Builder("about:blank")
                .setStyle(1)
                .setSupportMultipleWindows(true)
                .setHtmlContent(url)
                .setShowProgress(false)
        }
        val prefragment = builder.build()
        // replace rather than add, so a repeated call still leaves exactly one fragment under the
        // tag.
        supportFragmentManager.beginTransaction().replace(
            R.id.web_view_fragment_container, prefragment as Fragment,
            WebViewFragment::class.java.simpleName
        ).commit()
    }

    override fun onCreateWindow(
        webView: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The child WebView is attached inside the page's view and handed back through the
        // transport message; sendToTarget completes that handshake.
        val childHost = WebView(this)
        webView.addView(childHost)
        (resultMsg.obj as WebView.WebViewTransport).webView = childHost
        resultMsg.sendToTarget()
        childHost.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var target = url
                // Links opened from the message may carry the "http://default" placeholder host
                if (target.startsWith("http://default")) {
                    target = target.replace("http://default", "http://")
                }
                EmailComposer.openUrl(this@Flip2GlipViewMoreActivity, target)
                // Returning true keeps the child WebView from loading the URL itself.
                return true
            }
        }
        return true
    }

    /**
     * Handles navigation in the main page the same way; a null url is passed to the opener
     * unchanged.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        EmailComposer.openUrl(this, url)
        return true
    }

    companion object {
        private const val TAG = "Flip2GlipViewMoreActivity"
    }
}
