/*
 * Checks an incoming request, then runs it through the inherited handler chain with a
 * ResultDispatcher that turns the chain's outcome into callbacks. Every final result is reported
 * to defaultHandler, if set, and then to the request's own handler. That includes BAD_REQUEST from
 * the checks and NOT_FOUND when no handler takes the request. Subclasses must implement
 * register(path, handler, overwrite).
 */
package com.selvedex.uikit.router

import android.content.Context
import android.net.Uri
import modular.log.ModularLog

/**
 * The core component of router
 * The implementation of route callback mechanism depends on the send result of handler
 *
 * @param context The app Context
 */
abstract class AbstractRouter(context: Context) : HandlerChain() {
    private val applicationContext = context.applicationContext
    private var defaultHandler: RouteCallback? = null

    /**
     * Handle the given request.
     */
    fun route(request: RouteRequest) {
        // Reading the lateinit caller throws if it was never assigned; that case is reported as
        // BAD_REQUEST instead of crashing.
        try {
            @Suppress("UNUSED_EXPRESSION")
            request.caller
        } catch (e: UninitializedPropertyAccessException) {
            ModularLog.reportFailure("The caller of request must be initialized", e)
            notifyHandlers(request, RouteResult.BAD_REQUEST)
            return
        }
        if (request.uri == Uri.EMPTY) {
            ModularLog.reportFailure("The uri of request is empty")
            notifyHandlers(request, RouteResult.BAD_REQUEST)
            return
        }
        // Calls the two-argument route inherited from RouteHandler, which gives a dispatcher and
        // so does not repeat these checks.
        route(request, ResultDispatcher(request))
    }

    abstract fun register(path: String, handler: RouteHandler, overwrite: Boolean)

    private inner class ResultDispatcher(
        private val request: RouteRequest
    ) : Dispatcher {
        // Reached only after every handler in the chain passed the request on.
        override fun next() {
            notifyHandlers(request, RouteResult.NOT_FOUND)
        }

        override fun onResult(result: RouteResult) {
            when (result) {
                RouteResult.SUCCESS -> {
                    ModularLog.logDebug("Routing success, uri: ${request.uri}")
                    notifyHandlers(request, result)
                }
                RouteResult.REDIRECT -> {
                    ModularLog.logDebug("Routing redirect, uri: ${request.uri}")
                    // REDIRECT reruns the checks and the whole chain on the same request object,
                    // and no callback fires until a later result.
                    route(request)
                }
                else -> {
                    ModularLog.reportFailure("Routing failure, result: $result, uri: ${request.uri}")
                    notifyHandlers(request, result)
                }
            }
        }
    }

    private fun notifyHandlers(request: RouteRequest, result: RouteResult) {
        defaultHandler?.onRouteResult(request, result)
        request.handler?.onRouteResult(request, result)
    }
}
