/*
 * Derives call-state flags from an active call model by comparing its string status and direction
 * against enum names, so callers can classify calls without doing their own string matching.
 */
package com.selvedex.phone.telephony.hud.extensions

import com.selvedex.core.ECallDirection
import com.selvedex.core.IActiveCallInfoModel
import com.selvedex.core.phone.telephony.PhoneInformation
import com.selvedex.phone.telephony.hud.CallState2

/**
 * Matched case-insensitively, because the destination number is lowercased before the contains
 * check in isConferenceCall.
 */
const val CONFERENCE_KEYWORD = "conference"

/**
 * Whether active call has session tags
 */
fun IActiveCallInfoModel.hasSessionTags(): Boolean {
    // The session id, the from tag and the to tag must all be non-null and non-empty; if any one
    // is missing the result is false.
    return !this.telephonySessionId.isNullOrEmpty() &&
        !this.fromTag.isNullOrEmpty() &&
        !this.toTag.isNullOrEmpty()
}

val IActiveCallInfoModel.isConnectedNonConference
    get() = telephonyStatus == CallState2.CallConnected.name && !isConferenceCall

/**
 * Whether the connected call goes to a conference number
 */
val IActiveCallInfoModel.isConferenceCall
    get() = telephonyStatus == CallState2.CallConnected.name &&
        (PhoneInformation.isRcConferenceCall(toNumber) ||
            toNumber.lowercase().contains(CONFERENCE_KEYWORD))

val IActiveCallInfoModel.isRinging
    get() = telephonyStatus == CallState2.Ringing.name

val IActiveCallInfoModel.isOnHold
    get() = telephonyStatus == CallState2.OnHold.name

/**
 * The direction is uppercased first, so "outbound" and "Outbound" both match the enum name.
 */
val IActiveCallInfoModel.isOutbound
    get() = direction.uppercase() == ECallDirection.OUTBOUND.name
