/*
 * Receives dialpad events: dial, transfer, and edits to the entered number.
 */
package com.selvedex.phone.telephony.dialpad

interface DialpadListener {
    fun onDialNumber(dialNumber: String)
    fun onTransferNumber(toNumber: String)
    fun onNumberChanged(dialNumber: String)
}
