package com.selvedex.uikit.router.common

import android.net.Uri
import com.selvedex.uikit.router.Dispatcher
import com.selvedex.uikit.router.RouteHandler
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.RouteResult
import com.selvedex.uikit.router.isWildcardPath
import com.selvedex.uikit.router.normalizePath
import com.selvedex.uikit.utils.CaseInsensitiveMap
import modular.modularLogError

/**
 * A base class for implementing a generic router that can handle different routes based on
 * provided patterns or fallback handlers.
 *
 * @property handlers A map of predefined route patterns to their corresponding [RouteHandler]s,
 * allowing case-insensitive lookups.
 * @property fallbackHandler An optional [RouteHandler] to be used as a fallback when no specific
 * handler matches the given request's URI.
 */
open class BaseRouter : RouteHandler() {
    /**
     * A map of route patterns to their associated [RouteHandler]s, constructed to support
     * case-insensitive matching.
     */
    private val handlers = CaseInsensitiveMap<RouteHandler>()

    /**
     * An optional fallback [RouteHandler] used when no specific handler matches the request's URI.
     */
    private var fallbackHandler: RouteHandler? = null

    /**
     * Finds the [RouteHandler] registered for the path of the given [RouteRequest].
     *
     * @param request The [RouteRequest] containing the URI to match against registered handlers.
     * @return A [RouteHandler] if a matching one exists; otherwise, null.
     */
    private fun findHandler(request: RouteRequest): RouteHandler? {
        // Lookups go through a case-insensitive map, so "/Foo" and "/foo" reach the same handler.
        val path = uriToPath(request.uri)
        return handlers[path]
    }

    /**
     * Dispatches a route request using the fallback handler, handling null or absent fallbacks gracefully.
     *
     * @param request The [RouteRequest] to dispatch.
     * @param dispatcher The [Dispatcher] used to propagate the result of handling this request.
     */
    private fun dispatchViaFallback(request: RouteRequest, dispatcher: Dispatcher) {
        // Read once into a local so the null check and the call use the same value.
        val fallback = fallbackHandler
        if (fallback == null) {
            // Without a fallback, the request leaves this router for the next handler.
            dispatcher.next()
        } else {
            fallback.route(request, dispatcher)
        }
    }

    /**
     * Handles the provided [RouteRequest] by dispatching it to the appropriate handler.
     *
     * @param request The [RouteRequest] to handle.
     * @param dispatcher The [Dispatcher] used to propagate the result of handling this request.
     */
    public override fun handleRequest(request: RouteRequest, dispatcher: Dispatcher) {
        val handler = findHandler(request)
        if (handler == null) {
            // No exact path matched, so the fallback handler, such as a wildcard matcher, gets a
            // chance.
            dispatchViaFallback(request, dispatcher)
            return
        }

        // The dispatcher is wrapped so that a matched handler calling next() falls through to the
        // fallback before the request leaves this router.
        handler.route(request, object : Dispatcher {
            override fun onResult(result: RouteResult) {
                dispatcher.onResult(result)
            }

            override fun next() {
                dispatchViaFallback(request, dispatcher)
            }
        })
    }

    /**
     * Checks whether this router can handle the given [RouteRequest]. This implementation
     * returns `true` if either a fallback handler exists or a matching route handler is found;
     * otherwise, it returns `false`.
     *
     * @param request The [RouteRequest] to evaluate.
     * @return `true` if the request can be handled; otherwise, `false`.
     */
    override fun canHandle(request: RouteRequest): Boolean {
        // With a fallback set, this returns true for every request, even ones the fallback would
        // pass on.
        return fallbackHandler != null || findHandler(request) != null
    }

    /**
     * Converts the provided [Uri] to a normalized path string. This method is designed to allow
     * subclasses to override and customize the conversion logic if necessary.
     *
     * @param uri The [Uri] instance whose path should be converted.
     * @return A normalized path string derived from the URI's path component.
     */
    protected open fun uriToPath(uri: Uri): String {
        return uri.path.normalizePath()
    }

    /**
     * Adds a new route handler for the specified path pattern. If the provided path contains
     * wildcards, this method will ignore it.
     *
     * @param path The path pattern to register.
     * @param handler The route handler to associate with the given path pattern.
     */
    open fun addRoute(path: String, handler: RouteHandler) {
        // Wildcard patterns are left for a fallback handler that can match them.
        if (path.isWildcardPath()) {
            // Wildcard paths are not registered here.
            return
        }
        // Normalized the same way uriToPath normalizes lookup paths, so a registered key and a
        // request path can meet.
        val cacheKey = path.normalizePath()

        // A duplicate path replaces the earlier handler and the clash is only logged. An empty key
        // is dropped by the map, which returns null, so nothing is logged.
        if (handlers.put(cacheKey, handler) != null) {
            modularLogError("The path $cacheKey is registered already")
        }
    }

    /**
     * Sets a fallback handler to be used when no specific route matches the request's URI.
     *
     * @param handler The [RouteHandler] to use as a fallback.
     */
    fun setFallbackHandler(handler: RouteHandler) {
        // Replaces any earlier fallback, since only one is kept.
        fallbackHandler = handler
    }
}
