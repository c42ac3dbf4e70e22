package com.selvedex.foundation.app

import com.selvedex.uikit.utils.Logger

/** Marks where a tracked flow starts and stops, in the app's log. */
object ActivityTracker {
    private const val TAG = "ActivityTracker"

    enum class Destination { START, STOP }

    @JvmStatic
    fun init() {
        Logger.info(TAG, "init")
    }

    @JvmStatic
    fun track(destination: Destination) {
        Logger.info(TAG, "track $destination")
    }
}
