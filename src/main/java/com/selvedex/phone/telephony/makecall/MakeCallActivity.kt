/*
 * Runs one outgoing call without a layout of its own. onCreate reads MakeCallParams from the
 * intent. With no phone number it closes, with no last used number it places the call at once, and
 * otherwise it asks CallbackCallerIdPresenter for a caller ID first. The presenter answers through
 * showCallFallback, or through observeValidation, which shows a picker whose confirmation comes
 * back in onConfirmed. Placing the call hands the params to MakeCallDelegate and closes the
 * activity on its flag callback.
 */
package com.selvedex.phone.telephony.makecall

import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.dialogfragment.DialogFragmentLauncher
import com.selvedex.uikit.base.dialogfragment.FieldDialogCallback
import com.selvedex.uikit.base.field.AbstractField
import com.selvedex.uikit.base.field.ListField
import com.selvedex.widgets.utils.AccessibilityUtils

class MakeCallActivity : AbstractBaseActivity(), MakeCallAlertView, FieldDialogCallback {
    private lateinit var params: MakeCallParams
    /**
     * Set only when a last used number exists; onConfirmed relies on the picker having been shown
     * through this presenter.
     */
    private lateinit var callbackPresenter: CallbackCallerIdPresenter

    private fun placeCall() {
        MakeCallDelegate.instance.let {
            it.tryMakeCall(params, this, object : MakeCallFlagListener {
                override fun onFlagChanged(isOn: Boolean) {
                    // The activity finishes on any flag change, whether isOn is true or false.
                    finish()
                }
            })
        }
    }

    override fun onConfirmed(field: AbstractField) {
        callbackPresenter.onCallerIdSelected(field)
    }

    override fun onCancelled(field: AbstractField) {
        // nothing
    }

    override fun showCallFallback(callbackNumber: String, outboundCallerId: String) {
        // The chosen caller ID is written into params before the call so tryMakeCall receives it;
        // callbackNumber is not used here.
        params.outboundCallerId = outboundCallerId
        placeCall()
    }

    override fun getLayoutResId(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        params = intent.extras?.let {
            MakeCallParams(it)
        } ?: MakeCallParams()
        if (params.phoneNumber.isEmpty()) {
            finish()
        } else {
            if (params.lastUsedNumber.isEmpty()) {
                placeCall()
            } else {
                callbackPresenter = CallbackCallerIdPresenter(this, this)
                callbackPresenter.fetchCallerIds(params.phoneNumber, params.lastUsedNumber)
            }
        }
    }

    override fun observeValidation(field: ListField<Pair<Boolean, String>>) {
        DialogFragmentLauncher.showListFieldDialog(
            supportFragmentManager, field, 0,
            if (AccessibilityUtils.isAccessibilityEnabled(this)) {
                0
            } else {
                R.string.cancel_capital
            }, null
        )
    }
}
