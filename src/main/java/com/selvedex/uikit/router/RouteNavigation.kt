/*
 * Registers path handlers on Router.handler and wraps activity classes in ActivityRouteCallback;
 * overwrite defaults to false. Router.initialize must run first, since Router.handler is lateinit.
 */
package com.selvedex.uikit.router

import android.app.Activity
import routing.ActivityRouteCallback
import kotlin.reflect.KClass

fun registerHandler(
    path: String,
    handler: RouteHandler,
    overwrite: Boolean = false
) {
    Router.handler.register(path, handler, overwrite)
}

fun registerActivity(
    path: String,
    activity: KClass<out Activity>,
    overwrite: Boolean = false
) {
    val handler = ActivityRouteCallback(activity)
    registerHandler(path, handler, overwrite)
}

fun registerActivityClass(
    path: String,
    activity: Class<out Activity>,
    overwrite: Boolean = false
) {
    val handler = ActivityRouteCallback(activity)
    registerHandler(path, handler, overwrite)
}
