/*
 * Treats any URL beginning with the DEFAULT_URL prefix as handled, returning true without opening
 * anything or using the WebView.
 */
package com.selvedex.uikit.base.fragment.urlhandler

import android.content.Context
import android.webkit.WebView

class DefaultUrlHandler : UrlHandler {

    /**
     * Handle url.
     */
    override fun handleUrl(context: Context, view: WebView, url: String): Boolean {
        return url.startsWith(DEFAULT_URL)
    }

    companion object {
        const val DEFAULT_URL = "http://default"
    }
}
