/*
 * Forwards the RTC library's log lines to Logger2 under one tag, prefixing each line with the
 * library's own tag.
 */
package com.selvedex.phone.telephony.voip

import com.ixlevan.rcrtc.IRCRTCLogListener
import com.ixlevan.rcrtc.RCRTCLogLevel
import com.selvedex.uikit.utils.Logger2

class RcRtcLogListener : IRCRTCLogListener {
    override fun onLog(message: String?, level: RCRTCLogLevel?, tag: String?, file: String?) {
        // A null tag or message prints as "null", for example "[null]:text".
        val internalLog = "[$tag]:$message"
        when (level) {
            RCRTCLogLevel.RCRTCLogLevelWarning -> Logger2.warning(TAG, internalLog)
            // Fatal is logged as error; any other level, or a null level, is logged as info.
            RCRTCLogLevel.RCRTCLogLevelError, RCRTCLogLevel.RCRTCLogLevelFatal -> Logger2.error(TAG, internalLog)
            else -> Logger2.info(TAG, internalLog)
        }
    }

    companion object {
        private const val TAG = "RcRtc"
    }
}
