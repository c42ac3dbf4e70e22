package com.selvedex.phone.telephony.voip

import com.ixlevan.rcrtc.RCRTCCall

/** Whether the call carries the extra call parameter [key]. */
fun hasCallParam(call: RCRTCCall, key: String): Boolean = call.callParams?.containsKey(key) == true

/** The extra call parameter [key] of the call, or null. */
fun getCallParam(call: RCRTCCall, key: String): String? = call.callParams?.get(key)
