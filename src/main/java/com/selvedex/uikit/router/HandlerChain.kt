package com.selvedex.uikit.router

import java.util.LinkedList

/**
 * Create chain of [RouteHandler].
 *
 * This class is:
 *   1. [RouteHandler] has got chain of all the [RouteHandler]s that are chained.
 *   2. Loops through the chain to if the [Dispatcher] uses [Dispatcher.next] and
 *      reports results when [RouteHandler] handled it
 *   3. If all [RouteHandler] finished the it means unable to handle this request
 */
open class HandlerChain : RouteHandler() {
    private val handlers = LinkedList<RouteHandler>()

    private fun dispatchNext(
        iterator: Iterator<RouteHandler>,
        request: RouteRequest,
        dispatcher: Dispatcher
    ) {
        // All handlers declined, so the outer dispatcher's next() reports that this chain could
        // not handle it.
        if (!iterator.hasNext()) {
            dispatcher.next()
            return
        }
        // The iterator is shared by every callback, so each next() moves on to the following
        // handler in insertion order. A reported result ends the walk.
        iterator.next().route(request, object : Dispatcher {
            override fun next() {
                dispatchNext(iterator, request, dispatcher)
            }

            override fun onResult(result: RouteResult) {
                dispatcher.onResult(result)
            }
        })
    }

    override fun handleRequest(request: RouteRequest, dispatcher: Dispatcher) {
        dispatchNext(handlers.iterator(), request, dispatcher)
    }

    /**
     * An empty chain declines, so route() calls next() at once and skips this chain's
     * interceptors.
     */
    override fun canHandle(request: RouteRequest): Boolean {
        return handlers.isNotEmpty()
    }

    fun addHandler(handler: RouteHandler): Boolean {
        return handlers.add(handler)
    }
}
