/*
 * Names the screens or call states from which the dialpad opens.
 */
package com.selvedex.phone.telephony.dialpad

enum class DialpadEntryPoint {
    TRANSFER, DIALPAD, VOIP_ACTIVE_CALL, NATIVE_ACTIVE_CALL
}
