/*
 * Repeats an action on a looper's thread. start stores the interval and posts a tick that runs the
 * action and reposts itself; stop removes the pending tick.
 */
package com.selvedex.uikit.utils

import android.os.Handler
import android.os.Looper

/** Runs [action] on [looper] every interval from start() until stop(). */
class MainThreadHandler(looper: Looper, private val action: () -> Unit) : Handler(looper) {
    private var intervalMs = 0L

    private val tick = object : Runnable {
        override fun run() {
            action()
            postDelayed(this, intervalMs)
        }
    }

    fun start(intervalMs: Long) {
        this.intervalMs = intervalMs
        removeCallbacks(tick)
        postDelayed(tick, intervalMs)
    }

    fun stop() {
        removeCallbacks(tick)
    }
}
