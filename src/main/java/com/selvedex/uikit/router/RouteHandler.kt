/*
 * Base for anything that takes a RouteRequest. route() first asks canHandle and passes the request
 * on through next() when it declines. Otherwise an attached InterceptorChain runs first, unless
 * the request skips interceptors, and handleRequest is reached only if every interceptor calls
 * next().
 */
package com.selvedex.uikit.router

/**
 * This handles the [RouteRequest], passing it through its [Interceptor]s first unless the
 * request skips them.
 */
@Suppress("unused")
abstract class RouteHandler {
    private var interceptorChain: InterceptorChain? = null

    fun addInterceptor(interceptor: Interceptor): RouteHandler {
        // The chain is created lazily, so a handler with no interceptors goes straight to
        // handleRequest.
        if (interceptorChain == null) {
            interceptorChain = InterceptorChain()
        }
        interceptorChain?.addInterceptor(interceptor)
        return this
    }

    fun route(request: RouteRequest, dispatcher: Dispatcher) {
        if (!canHandle(request)) {
            dispatcher.next()
            return
        }
        val chain = interceptorChain
        if (chain == null || request.skipInterceptors) {
            handleRequest(request, dispatcher)
        } else {
            chain.intercept(request, object : Dispatcher {
                override fun next() {
                    handleRequest(request, dispatcher)
                }

                override fun onResult(result: RouteResult) {
                    dispatcher.onResult(result)
                }
            })
        }
    }

    abstract fun handleRequest(request: RouteRequest, dispatcher: Dispatcher)

    abstract fun canHandle(request: RouteRequest): Boolean
}
