/*
 * Callback told the new value whenever the called-out flag changes.
 */
package com.selvedex.phone.telephony.makecall

interface MakeCallFlagListener {
    fun onFlagChanged(hasCalledOut: Boolean)
}
