package com.selvedex.uikit.router

import android.content.Context

/**
 * Routes the given deeplink URI when [context] is not null
 */
fun open(context: Context?, uri: String) {
    // A null context is dropped, with nothing routed or reported.
    if (context != null) {
        Router.route(context, uri)
    }
}
