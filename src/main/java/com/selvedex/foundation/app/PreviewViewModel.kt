package com.selvedex.foundation.app

import android.os.Handler
import android.os.Looper

/** Runs work once the app's view models can take it: on the main thread when asked, else at once. */
object PreviewViewModel {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun runWhenReady(onMainThread: Boolean, block: Runnable) {
        if (onMainThread && Looper.myLooper() != Looper.getMainLooper()) mainHandler.post(block) else block.run()
    }
}
