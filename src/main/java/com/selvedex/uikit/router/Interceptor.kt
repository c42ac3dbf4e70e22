/*
 * One step that either passes a request on through next() or ends it with onResult.
 */
package com.selvedex.uikit.router

interface Interceptor {
    fun intercept(request: RouteRequest, dispatcher: Dispatcher)
}
