package com.selvedex.phone.telephony.voip

import call.launcher.PhoneUtil
import com.ixlevan.rcrtc.RCRTCCall

private const val KEY_CONF_ADD_PARTY = "confAddParty"

/** A call param flag is set when present and not "0" (VoipCallsManager writes "0" to clear one). */
private fun hasFlag(call: RCRTCCall, key: String): Boolean =
    getCallParam(call, key).let { it != null && it != "0" }

fun isConferenceCall(call: RCRTCCall): Boolean = PhoneUtil.isConferenceCall(call)

/** A paging call is an outgoing star-code dial, as CallLauncher types it. */
fun isPagingCall(call: RCRTCCall): Boolean =
    !call.isIncomingCall && PhoneUtil.isStarCodeDial(call.callInfo?.toNumber ?: "")

fun isWarmTransferCall(call: RCRTCCall): Boolean = hasFlag(call, VoipCallsManager.KEY_WARM_TRANSFER_CALL)

/** A call placed to add a party to the running conference; kept out of the call list. */
fun isConfAddParty(call: RCRTCCall): Boolean = hasFlag(call, KEY_CONF_ADD_PARTY)
