/*
 * Sends crash-report calls to Logcat under the Crashlytics tag: messages at info level, and
 * exceptions at error level with their stack trace. As a MessageCallback, it routes onMessage to
 * log and onError to recordException.
 */
package com.selvedex.foundation.app.thirdparty

import analytics.TrackingEvent
import android.util.Log
import app.callback.MessageCallback

/** Crash report wrapper: breadcrumbs, exceptions and launch errors go to the log of this process. */
object FirebaseCrashlyticsSdk : MessageCallback {
    private const val TAG = "Crashlytics"
    private var userLoggedIn = false

    @JvmStatic
    fun init() {
        Log.i(TAG, "init")
    }

    @JvmStatic
    fun onLoggedIn() {
        userLoggedIn = true
        log("logged in")
    }

    @JvmStatic
    fun log(message: String) {
        Log.i(TAG, message)
    }

    @JvmStatic
    fun recordException(throwable: Throwable) {
        Log.e(TAG, "non-fatal", throwable)
    }

    fun configure(event: TrackingEvent) {
        // Breadcrumbs are logged as "crumb <category>: <event>".
        log("crumb ${event.eventCategory}: ${event.event}")
    }

    override fun onMessage(message: String) = log(message)

    override fun onError(error: Throwable) = recordException(error)
}
