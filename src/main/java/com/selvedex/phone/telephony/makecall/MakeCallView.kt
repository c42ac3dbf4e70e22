/*
 * View contract driven by MakeCallPresenter: loading, connecting, SIP provision outcomes,
 * permission denial, conflicting calls, hold results and call errors. The presenter checks
 * isUiReady to decide whether a hold result is shown now or deferred.
 */
package com.selvedex.phone.telephony.makecall

import com.selvedex.core.phone.telephony.ConflictCallModel
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType
import base.BaseView

interface MakeCallView : BaseView {
    fun showMakeCallError(error: EMakeCallErrorCodeType, phoneNumber: String, accessCode: String)

    fun hideLoading()
    fun showCallConnecting()
    fun showSipProvisionFailed()
    fun showSipProvisionInvalid()
    fun showPermissionDenied(phoneNumber: String, accessCode: String)
    fun showConflictCalls(conflictCalls: ArrayList<ConflictCallModel>)

    fun showHoldCallFailed()
    fun showHoldCallDeferred()
    fun showHoldingCallDisconnected()
    fun onCallPlaced()
}
