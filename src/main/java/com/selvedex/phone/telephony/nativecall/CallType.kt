/*
 * Call kinds, each carrying a display label string.
 */
package com.selvedex.phone.telephony.nativecall

enum class CallType(val label: String) {
    CARRIER("carrier"), VOIP("VoIP");
}
