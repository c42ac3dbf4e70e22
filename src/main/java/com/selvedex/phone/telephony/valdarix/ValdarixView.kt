/*
 * Callbacks the call presenter uses to dial directly or show error dialogs.
 */
package com.selvedex.phone.telephony.valdarix

import base.BaseView

interface ValdarixView : BaseView {
    fun dialDirectNumber(directNumber: String)
    fun showRetryDialog()
    fun showInternationalCallsDialog()
}
