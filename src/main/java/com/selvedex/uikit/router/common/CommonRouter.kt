package com.selvedex.uikit.router.common

import android.net.Uri
import com.selvedex.uikit.router.RouteHandler
import com.selvedex.uikit.router.getDeeplinkPath

/**
 * A router for application's all pages.
 */
internal class CommonRouter : BaseRouter() {
    /**
     * A matcher that allows use wildcard match.
     */
    private val uriMatcher = UriRouteMatcher()

    init {
        // Wildcard routes never enter the exact-path map, so this matcher answers only when no
        // exact path matches.
        setFallbackHandler(uriMatcher)
    }

    override fun uriToPath(uri: Uri): String {
        return uri.getDeeplinkPath()
    }

    override fun addRoute(path: String, handler: RouteHandler) {
        super.addRoute(path, handler)
        // Every route goes to both stores, and each keeps only the kind it accepts: exact paths
        // here, wildcard paths in the matcher.
        uriMatcher.addRoute(path, handler)
    }
}
