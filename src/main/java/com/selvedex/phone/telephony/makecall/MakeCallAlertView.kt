/*
 * View contract that shows a call fallback for a number and access code, and observes a list of
 * Boolean and String validation pairs.
 */
package com.selvedex.phone.telephony.makecall

import com.selvedex.uikit.base.field.ListField
import base.BaseView

interface MakeCallAlertView : BaseView {
    fun showCallFallback(phoneNumber: String, accessCode: String)
    fun observeValidation(validation: ListField<Pair<Boolean, String>>)
}
