package com.selvedex.uikit.base.fragment.urlhandler

import android.content.Context
import android.webkit.WebView

/**
 * Interface for handling url, can be tailored by derived class.
 *
 * To handle various url.
 */

interface UrlHandler {

    companion object {
        /**
         * Construct UrlHandle by url.
         * Return null if no predefined UrlHandler to process the url
         */
        fun handlerFor(url: String): UrlHandler? {
            // Prefixes are checked in this order; a url matching neither returns null so the
            // caller keeps its own handling.
            return if (url.startsWith(TelUrlHandler.TEL_PREFIX)) {
                TelUrlHandler()
            } else if (url.startsWith(DefaultUrlHandler.DEFAULT_URL)) {
                DefaultUrlHandler()
            } else {
                null
            }
        }
    }

    /**
     * Handle url.
     */
    fun handleUrl(context: Context, view: WebView, url: String): Boolean
}
