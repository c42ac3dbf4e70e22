/*
 * Marks a call as incoming or outgoing; the in-call service passes it to call telemetry.
 */
package com.selvedex.phone.telephony.nativecall

enum class CallDirection(val value: String) {
    INCOMING("incoming"),
    OUTGOING("outgoing")
}
