/*
 * Owns an EditEnvUiController on port 9090 and links it to an EnvNameCallbacks host. start sends
 * the host the server URL, stores the env JSON when one is given, and registers a callback that
 * passes saved JSON to onEnvNameEntered. startServer reports onEnvNameCancelled when every start
 * attempt fails.
 */
package com.selvedex.foundation.debug.env

import android.content.Context
import android.net.wifi.WifiManager

/**
 * Runs the env edit server and passes its URL and the edited env JSON to the host view.
 */
class EnvServerController(
    private val context: Context,
    private val envHostView: EnvNameCallbacks
) {
    companion object {
        private const val PORT = 9090
    }

    private val server = EditEnvUiController(context, PORT)

    fun start(envJson: String?) {
        val url = buildServerUrl()
        envHostView.onEnvNameValidated(url)

        envJson?.let {
            setEnvJson(it)
        }

        server.setCallback(object : EditEnvUiController.EditEnvCallback {
            override fun onEnvJsonChanged(envJson: String) {
                envHostView.onEnvNameEntered(envJson)
            }
        })
    }

    fun setEnvJson(envJson: String) {
        server.setEnvJson(envJson)
    }

    fun startServer() {
        val started = server.startServer()
        if (!started) {
            envHostView.onEnvNameCancelled()
        }
    }

    fun stopServer() {
        server.stopServer()
    }

    private fun buildServerUrl(): String {
        val hostAddress = getLocalIpAddress(context)
        return "http://$hostAddress:$PORT/"
    }

    private fun getLocalIpAddress(context: Context): String {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        val ipInt = wifiInfo.ipAddress

        return String.format("%d.%d.%d.%d",
            (ipInt and 0xff),
            (ipInt shr 8 and 0xff),
            (ipInt shr 16 and 0xff),
            (ipInt shr 24 and 0xff)
        )
    }
}
