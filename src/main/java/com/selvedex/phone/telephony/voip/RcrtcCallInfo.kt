package com.selvedex.phone.telephony.voip

import android.content.Context
import com.ixlevan.rcrtc.RCRTCCallInfo
import com.ixlevan.rcrtc.RCRTCCallQueueInfoType

/**
 * A call-queue call's label: its primary value, then its additional one, joined by " - ". A
 * caller-id name gives way to the caller's own name when there is one. Null when the queue sent
 * nothing to show, so callers fall back to their usual caller name.
 */
@Suppress("UNUSED_PARAMETER")
fun getCallQueueName(callInfo: RCRTCCallInfo, context: Context, callerName: String?): String? {
    val parts = listOf(
        queueValue(callInfo.primaryType, callInfo.primaryValue, callerName),
        queueValue(callInfo.additionalType, callInfo.additionalValue, callerName)
    ).filterNotNull()
    return if (parts.isEmpty()) null else parts.joinToString(" - ")
}

private fun queueValue(type: RCRTCCallQueueInfoType?, value: String?, callerName: String?): String? {
    val text = when (type) {
        null, RCRTCCallQueueInfoType.RCRTCNONE -> null
        RCRTCCallQueueInfoType.RCRTCCALLER_ID_NAME -> if (callerName.isNullOrEmpty()) value else callerName
        else -> value
    }
    return if (text.isNullOrEmpty()) null else text
}

/**
 * True when either call-queue value is the caller-ID number, which the queue label then shows in
 * place of the caller's own number.
 */
fun hasCallerIdNumberType(callInfo: RCRTCCallInfo): Boolean =
    callInfo.primaryType == RCRTCCallQueueInfoType.RCRTCCALLER_ID_NUMBER ||
        callInfo.additionalType == RCRTCCallQueueInfoType.RCRTCCALLER_ID_NUMBER
