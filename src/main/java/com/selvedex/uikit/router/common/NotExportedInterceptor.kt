package com.selvedex.uikit.router.common

import com.selvedex.uikit.router.Dispatcher
import com.selvedex.uikit.router.Interceptor
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.RouteResult

/**
 * This interceptor is added only when the page is not exported to app's router.
 * Requests flagged by [RouteRequest.skipHandlers] get a FORBIDDEN result; all others pass on.
 */
object NotExportedInterceptor : Interceptor {
    override fun intercept(request: RouteRequest, dispatcher: Dispatcher) {
        // Flagged requests stop here with FORBIDDEN and never reach the handler; all other
        // requests continue down the chain.
        if (request.skipHandlers) {
            dispatcher.onResult(RouteResult.FORBIDDEN)
        } else {
            dispatcher.next()
        }
    }

    override fun toString(): String {
        return "NotExportedInterceptor"
    }
}
