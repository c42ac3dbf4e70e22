/*
 * Opens tel: URLs through an ACTION_VIEW intent and reports them handled, while any other URL
 * returns false without starting anything. UrlHandler.handlerFor picks this class for the same
 * prefix.
 */
package com.selvedex.uikit.base.fragment.urlhandler

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

class TelUrlHandler : UrlHandler {
    /**
     * Handle url.
     */
    override fun handleUrl(context: Context, view: WebView, url: String): Boolean {
        return if (url.startsWith(TEL_PREFIX)) {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } else {
            false
        }
    }

    companion object {
        const val TEL_PREFIX = "tel:"
    }
}
