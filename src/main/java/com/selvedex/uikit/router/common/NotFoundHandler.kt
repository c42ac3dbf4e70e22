package com.selvedex.uikit.router.common

import com.selvedex.uikit.router.Dispatcher
import com.selvedex.uikit.router.RouteHandler
import com.selvedex.uikit.router.RouteRequest
import com.selvedex.uikit.router.RouteResult

/**
 * A default handler that is added at last. This handler dispatches a NOT_FOUND result to all request.
 */
object NotFoundHandler : RouteHandler() {
    public override fun handleRequest(request: RouteRequest, dispatcher: Dispatcher) {
        // Answers every request with NOT_FOUND and never calls next, so the chain ends here.
        dispatcher.onResult(RouteResult.NOT_FOUND)
    }

    override fun canHandle(request: RouteRequest): Boolean {
        // Claims every request, which is why it has to be added after every other handler.
        return true
    }

    override fun toString(): String {
        return "NotFoundHandler"
    }
}
