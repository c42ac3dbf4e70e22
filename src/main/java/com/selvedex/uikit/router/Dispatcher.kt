package com.selvedex.uikit.router

/**
 * This will dispatch the result of [RouteHandler] and [Interceptor] handled result.
 */
interface Dispatcher {
    /**
     * next() passes the request on. onResult() ends the routing with a result.
     */
    fun next()
    fun onResult(result: RouteResult)
}
