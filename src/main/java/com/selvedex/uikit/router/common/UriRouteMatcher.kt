package com.selvedex.uikit.router.common

import android.net.Uri
import com.selvedex.uikit.router.getDeeplinkPath

/**
 * A [UriMatchingHandler] that matches against the deeplink path of the URI.
 */
internal class UriRouteMatcher : UriMatchingHandler() {
    /**
     * Matches on the deeplink path, the same key CommonRouter uses for exact lookups.
     */
    override fun uriToPath(uri: Uri): String {
        return uri.getDeeplinkPath()
    }
}
