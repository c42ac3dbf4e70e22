/*
 * Shows the intent's data either as a web page or as raw HTML inside a WebViewFragment. An http or
 * https string is loaded as a URL with JavaScript on. Any other string is treated as HTML markup,
 * rendered on a blank page with JavaScript off. Link taps and pop-up windows are not followed
 * inside the view; they are handed to IntentUtils.openUrl.
 */
package com.selvedex.message.flip2glip

import android.os.Bundle
import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.attofficeathand.android.R
import com.selvedex.foundation.app.SecureDownload
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.WebViewFragment
import com.selvedex.uikit.utils.IntentUtils

/**
 * Shows the email message given by the intent's URL in a web view.
 */
class Flip2GlipViewMoreActivity : AbstractBaseActivity(), WebViewFragment.WebViewFragmentListener {

    private var url = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.common_web_view_container)

        setTitle(R.string.email_message)

        // The url field must be filled before it is passed on, so this order matters.
        readUrlFromIntent()
        loadUrl(url)
    }

    /**
     * Loads the URL into the WebView.
     *
     * @param url the url address to load.
     */
    private fun loadUrl(url: String) {
        val fragmentBuilder = if (isHttpUrl(url)) {
            WebViewFragment.WebViewFragmentBuilder(url)
                .type(1)
                .javaScriptEnabled(true)
                .showProgress(false).apply {
                    // Secure-download URLs get an Authorization header carrying a bearer token
                    // that is looked up for that URL.
                    val webViewAuthHelper = SecureDownload
                    if (webViewAuthHelper.isSecureDownloadUrl(url)) {
                        val authorization = webViewAuthHelper.getBearTokenByUrl(url)
                        headers(mapOf("Authorization" to authorization))
                    }
                }
        } else {
            // The non-URL string becomes the HTML data itself. An empty string lands here as well.
            WebViewFragment.WebViewFragmentBuilder("about:blank")
                .type(1)
                .javaScriptEnabled(false)
                .htmlData(url)
                .showProgress(false)
        }
        // The fragment is tagged with its class name so that getWebViewFragment can find it again.
        supportFragmentManager.beginTransaction().replace(
            R.id.web_view_fragment_container,
            fragmentBuilder.build(),
            WebViewFragment::class.java.simpleName
        ).commit()
    }

    /**
     * Judge whether it is http url or not.
     *
     * @param url the url we are going to check.
     *
     * @return true if it starts with http: or https:.
     */
    private fun isHttpUrl(url: String?): Boolean {
        if (null == url) {
            return false
        }
        return (url.startsWith("http:") || url.startsWith("https:"))
    }

    private fun readUrlFromIntent() {
        // A missing intent or data URI becomes an empty string.
        url = intent?.data?.toString().orEmpty()
    }

    /******* WebViewFragmentListener ***************/

    override fun getWebViewFragment(): Fragment? {
        return supportFragmentManager.findFragmentByTag(WebViewFragment::class.java.simpleName)
    }

    /**
     * Returning true stops the WebView from navigating; the link is opened elsewhere.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
        IntentUtils.openUrl(this@Flip2GlipViewMoreActivity, url)
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
    }

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // The new WebView is handed to the caller through the message's WebViewTransport, and
        // sendToTarget completes the pop-up request.
        val newWebView = WebView(this@Flip2GlipViewMoreActivity)
        view.addView(newWebView)
        val transport: WebView.WebViewTransport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = newWebView
        resultMsg.sendToTarget()
        newWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var finalLink = url
                // Links starting with "http://default" get that part replaced by "http://".
                if (url.startsWith("http://default")) {
                    finalLink = url.replace("http://default", "http://")
                }
                IntentUtils.openUrl(this@Flip2GlipViewMoreActivity, finalLink)
                return true
            }
        }

        return true
    }

    /******* End: WebViewFragmentListener ***************/

    companion object {
        private const val TAG = "Flip2GlipViewMoreActivity"
    }
}
