/*
 * Forwards AudioLogger messages to the Logger2 printer under one tag, prefixing each message with
 * its source tag and mapping the level to WARN, ERROR or INFO.
 */
package com.selvedex.phone.telephony.voip

import android.util.Log
import app.audio2.AudioRouteManager.AudioLogger
import app.audio2.AudioRouteManager.LogLevel2
import com.selvedex.uikit.utils.Logger2

class RcRtcLogger : AudioLogger {
    override fun log(tag: String, logLevel: LogLevel2, log: String) {
        // Messages are dropped when no printer is available.
        val logger = Logger2.getPrinter() ?: return
        val internalLog = "[$tag]:$log"
        when (logLevel) {
            LogLevel2.Warning -> logger.print(Log.WARN, TAG, internalLog)
            LogLevel2.Error -> logger.print(Log.ERROR, TAG, internalLog)
            else -> logger.print(Log.INFO, TAG, internalLog)
        }
    }

    companion object {
        private const val TAG = "RcRtc"
    }
}
