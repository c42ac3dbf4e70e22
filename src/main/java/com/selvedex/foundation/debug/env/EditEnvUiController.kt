/*
 * Wraps an EditEnvHttpServer, passing it the env JSON and relaying saves from the browser to an
 * EditEnvCallback on the main thread. startServer attaches itself as listener only after a start
 * succeeds; after each failure it replaces the server with a new one on a random port in
 * 20000..30000.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2

class EditEnvUiController(private val context: Context, port: Int) : EditEnvHttpServer.EditEnvHttpServerListener {

    companion object {
        private const val TAG = "EditEnvUiController"
        private const val RETRY_PORT_MIN = 20000
        private const val RETRY_PORT_MAX = 30000
    }

    interface EditEnvCallback {
        fun onEnvJsonChanged(envJson: String)
    }

    private var callback: EditEnvCallback? = null
    private var server = EditEnvHttpServer(context, port)

    private var envJson = ""

    fun setCallback(editCallBack: EditEnvCallback) {
        this.callback = editCallBack
    }

    fun setEnvJson(envJson: String) {
        this.envJson = envJson
        server.setEnvJson(envJson)
    }

    fun startServer(): Boolean {
        var retryCount = 0
        while (true) {
            try {
                server.start()
                server.setListener(this)
                return true
            } catch (e: Exception) {
                retryCount += 1
                Logger2.error(
                    TAG,
                    "Error starting http server, error message",
                    e
                )
                // Retry with a new server on a random port.
                val port = (RETRY_PORT_MIN..RETRY_PORT_MAX).random()
                server = EditEnvHttpServer(context, port)
            }
            // Checked only after a failure, so at most three starts are tried: the given port,
            // then two random ones; a fourth server is built but never started.
            if (retryCount >= 3) {
                break
            }
        }
        return false
    }

    fun stopServer() {
        server.stop()
        server.setListener(null)
    }

    override fun onSave(envJson: String) {
        // onSave arrives on the server's request thread, so the callback is posted to the main
        // thread.
        MainThreadExecutor.instance.execute {
            callback?.onEnvJsonChanged(envJson)
        }
    }

    override fun onDelete() {
    }
}
