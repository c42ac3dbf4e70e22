/*
 * Extension helpers over android.telecom.Call and its Details. They fold platform states into
 * CallState2, test capability bits, convert the connect time into the elapsedRealtime time base
 * and pick the number to show.
 */
package com.selvedex.phone.telephony.nativecall

import android.telecom.Call
import android.os.SystemClock
import android.telecom.TelecomManager
import android.telecom.VideoProfile

fun Call.answer() {
    answer(VideoProfile.STATE_AUDIO_ONLY)
}

/**
 * True only when every bit in capability is set, so a mask with two bits and only one of them set
 * gives false.
 */
private fun Call.hasCapability(capability: Int): Boolean =
    capability == (details.callCapabilities and capability)

fun Call.canMute(): Boolean = hasCapability(Call.Details.CAPABILITY_MUTE)

/**
 * Needs both the support bit and the current hold bit.
 */
fun Call.canHold(): Boolean =
    hasCapability(Call.Details.CAPABILITY_SUPPORT_HOLD) && hasCapability(Call.Details.CAPABILITY_HOLD)

/**
 * Any state not listed, such as disconnecting or disconnected, maps to DISCONNECTED.
 */
fun Call.getCallState() =
    when (state) {
        Call.STATE_NEW, Call.STATE_DIALING, Call.STATE_CONNECTING -> {
            CallState2.OUT_GOING
        }
        Call.STATE_RINGING -> {
            CallState2.IN_COMING
        }
        Call.STATE_ACTIVE -> {
            CallState2.ACTIVE
        }
        Call.STATE_HOLDING -> {
            CallState2.HOLDING
        }
        Call.STATE_SELECT_PHONE_ACCOUNT -> {
            CallState2.WAITING_SELECT_ACCOUNT
        }
        else -> CallState2.DISCONNECTED
    }

fun Call.getConnectTimeMillis2(): Long {
    return details.connectTimeMillis
}

fun Call.getElapsedTimeMillis(): Long {
    val connectTimeMillis = details.connectTimeMillis
    // Example: a call connected 5000 ms ago gives elapsedRealtime minus 5000. With no connect time
    // the result is the current elapsedRealtime, which is zero elapsed.
    return if (connectTimeMillis > 0) {
        // 将系统时间戳换算成 elapsedRealtime 时基
        connectTimeMillis - System.currentTimeMillis() + SystemClock.elapsedRealtime()
    } else {
        SystemClock.elapsedRealtime()
    }
}

/**
 * callerNumber 提取出来做一次兼容, 如果命中的 account 有 gateWay 信息的 话从 gateway 拿
 */
fun Call.getCallerNumber(): String? {
    return details?.gatewayInfo?.originalAddress?.schemeSpecificPart ?: details?.handle?.schemeSpecificPart
}

fun Call.isNumberPresentable(): Boolean {
    return details.handlePresentation != TelecomManager.PRESENTATION_ALLOWED
}

fun Call.isHolding() = state == Call.STATE_HOLDING
