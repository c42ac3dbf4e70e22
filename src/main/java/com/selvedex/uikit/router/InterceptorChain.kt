/*
 * Composite Interceptor that runs its interceptors in insertion order and moves on only when the
 * current one calls next() on its dispatcher. Once all have called next(), the outer dispatcher's
 * next() fires; any onResult stops the walk and is forwarded unchanged.
 */
package com.selvedex.uikit.router

import java.util.LinkedList

open class InterceptorChain : Interceptor {
    private val interceptors = LinkedList<Interceptor>()

    private fun interceptNext(
        iterator: Iterator<Interceptor>,
        request: RouteRequest,
        dispatcher: Dispatcher
    ) {
        if (!iterator.hasNext()) {
            dispatcher.next()
            return
        }
        // The iterator shared by the nested dispatchers keeps the position across deferred next()
        // calls.
        iterator.next().intercept(request, object : Dispatcher {
            override fun next() {
                interceptNext(iterator, request, dispatcher)
            }

            override fun onResult(result: RouteResult) {
                dispatcher.onResult(result)
            }
        })
    }

    override fun intercept(request: RouteRequest, dispatcher: Dispatcher) {
        interceptNext(interceptors.iterator(), request, dispatcher)
    }

    fun addInterceptor(interceptor: Interceptor): Boolean {
        return interceptors.add(interceptor)
    }
}
