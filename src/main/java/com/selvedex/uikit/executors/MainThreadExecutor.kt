/*
 * A single, lazily created executor that runs work on the main looper through one Handler. execute
 * runs the command inline when it is called on the main thread, while post and postDelayed always
 * queue it.
 */
package com.selvedex.uikit.executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor private constructor() : Executor {

    private val handler: Handler = Handler(Looper.getMainLooper())

    private val isMainThread: Boolean
        get() {
            return Thread.currentThread() == handler.looper.thread
        }

    fun cancelCallback(command: Runnable) {
        handler.removeCallbacks(command)
    }

    fun post(runnable: Runnable?) {
        runnable ?: return
        handler.post(runnable)
    }

    /**
     * A null command is ignored; a call made on the main thread runs synchronously before execute
     * returns.
     */
    override fun execute(command: Runnable?) {
        command ?: return
        if (isMainThread) {
            command.run()
        } else {
            handler.post(command)
        }
    }

    fun postDelayed(runnable: Runnable?, delayInMillis: Long): Boolean {
        runnable ?: return false
        return handler.postDelayed(runnable, delayInMillis)
    }

    companion object {
        @JvmStatic
        val instance by lazy { MainThreadExecutor() }
    }
}
