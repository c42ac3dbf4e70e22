package com.selvedex.uikit.router.common

import android.content.UriMatcher
import android.net.Uri
import com.selvedex.uikit.router.Dispatcher
import com.selvedex.uikit.router.RouteHandler
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.RouteResult
import com.selvedex.uikit.router.isWildcardPath
import com.selvedex.uikit.router.normalizePath

/**
 * A route handler that matches URIs based on predefined patterns.
 *
 * @property uriMatcher A [UriMatcher] instance used for matching URIs.
 * @property handlers A list of [RouteHandler] instances associated with the matched URIs.
 */
open class UriMatchingHandler : RouteHandler() {
    /**
     * A URI matcher that allows for wildcard matching of routes.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH)

    /**
     * A list of handlers that correspond to the added routes.
     */
    private val handlers = ArrayList<RouteHandler>()

    /**
     * Finds a suitable handler for the given route request.
     *
     * @param request The [RouteRequest] containing the URI to match.
     * @return A [RouteHandler] if a match is found; otherwise, null.
     */
    private fun findHandler(request: RouteRequest): RouteHandler? {
        // The path comes from uriToPath, so subclasses choose which part of the URI is matched.
        val path = uriToPath(request.uri)
        // UriMatcher needs a full URI, so the path is placed under the fixed "routes" authority.
        val match = uriMatcher.match(Uri.parse("router://routes$path"))
        // UriMatcher returns the code given to addURI, which is the handler's index in the list;
        // NO_MATCH (-1) becomes null through getOrNull.
        return handlers.getOrNull(match)
    }

    /**
     * Handles the provided [RouteRequest] by dispatching it to a matched handler.
     *
     * @param request The [RouteRequest] to handle.
     * @param dispatcher The [Dispatcher] to propagate results to.
     */
    public override fun handleRequest(request: RouteRequest, dispatcher: Dispatcher) {
        val handler = findHandler(request)
        if (handler == null) {
            // No pattern matched, so the request moves on to the next handler in the chain.
            dispatcher.next()
        } else {
            handler.route(request, DispatcherDelegate(dispatcher))
        }
    }

    /**
     * Checks whether this handler can handle the given route request.
     *
     * @param request The [RouteRequest] to evaluate.
     * @return `true` if there is a matching handler; `false` otherwise.
     */
    override fun canHandle(request: RouteRequest): Boolean {
        // Runs the same match as handleRequest, so the two always agree on a given request.
        return findHandler(request) != null
    }

    /**
     * Converts the URI to a normalized path string.
     *
     * @param uri The [Uri] to convert.
     * @return A normalized path string.
     */
    protected open fun uriToPath(uri: Uri): String {
        return uri.path.normalizePath()
    }

    /**
     * Adds a new route to this handler.
     *
     * @param path The path to register for this handler.
     * @param handler The [RouteHandler] to associate with the provided path.
     */
    fun addRoute(path: String, handler: RouteHandler) {
        // Only wildcard paths without a scheme are kept; exact paths belong to BaseRouter, and any
        // other path is ignored without notice.
        if (path.isWildcardPath() && !path.contains("://")) {
            // The code is the index the handler is about to take, e.g. the first route gets 0, so
            // addURI and add must stay paired and in this order.
            uriMatcher.addURI("routes", path.normalizePath(), handlers.size)
            handlers.add(handler)
        }
    }

    /**
     * A simple wrapper that forwards to a [Dispatcher] instance.
     */
    private class DispatcherDelegate(private val dispatcher: Dispatcher) : Dispatcher {
        /**
         * Invokes the underlying [Dispatcher] with the provided [RouteResult].
         *
         * @param result The [RouteResult] to dispatch.
         */
        override fun onResult(result: RouteResult) {
            dispatcher.onResult(result)
        }

        /**
         * Moves to the next handler in the chain.
         */
        override fun next() {
            dispatcher.next()
        }
    }
}
