package com.selvedex.phone.telephony.voip

import com.ixlevan.rcrtc.RCRTCCallInfo

/** The call info as it is written to the log; RCRTCCallInfo masks its names and numbers itself. */
object CallInfoFormatter {
    @JvmStatic
    fun format(info: RCRTCCallInfo?): String = info.toString()
}
