/*
 * Starts a valdarix one-leg call through a VoIP UI controller and turns the result into view
 * actions. init builds the controller with a no-op VoipUiDelegate and wraps this presenter in a
 * proxy. makeValdaRixCall passes that proxy to the controller, and the result comes back through
 * onValdaRixOneLegCall, which chooses between dialing, an international-calls dialog and a retry
 * dialog.
 */
package com.selvedex.phone.telephony.valdarix

import call.launcher.CallAnalyticsTracker
import com.selvedex.core.MyProfileInformation
import com.selvedex.core.phone.telephony.ConflictCallModel
import com.selvedex.core.phone.telephony.ECallType
import com.selvedex.core.phone.telephony.IMakeValdarixCallDelegate
import com.selvedex.core.phone.telephony.IVoIPCallUiController
import com.selvedex.core.phone.telephony.IVoIPCallUiControllerDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.DelegateProxies

/**
 * The presenter is itself the valdarix delegate, but calls receive the proxy built in init rather
 * than this.
 */
class ValdarixCallPresenter(private val mCarrierCallView: ValdarixView) : IMakeValdarixCallDelegate() {
    /**
     * Both are assigned once in init, and the view is handed to both the controller and the proxy.
     */
    private val voipUiController: IVoIPCallUiController
    private val valdarixCallDelegate: IMakeValdarixCallDelegate

    /**
     * Every callback here is a no-op; this presenter reacts only to valdarix results.
     */
    private inner class VoipUiDelegate : IVoIPCallUiControllerDelegate() {
        override fun onFinishRequestSipProvision(success: Boolean) {
        }

        override fun onSipProvisionUpdate(sipProvision: String) {
        }

        override fun onVoipSubscriptionUpdate(models: Boolean) {
        }

        override fun onVoipFeaturePermissionChanged(enable: Boolean) {
        }

        override fun onConflictCallCallback(conflictCalls: ArrayList<ConflictCallModel?>?, onHold: ECallType?) {
        }
    }

    val callerId: String?
        get() = MyProfileInformation.getCurrentCallerId()

    fun notifyEmergencyCall() {
        // The controller is notified before the analytics event is tracked.
        voipUiController.notifyEmergencyCall()
        CallAnalyticsTracker.trackE911NotificationRequested()
    }

    fun makeValdaRixCall(number: String?) {
        voipUiController.tryMakeOneLegValdaRixCall(number, this.valdarixCallDelegate)
    }

    override fun onValdaRixOneLegCall(callId: String?, resultCode: Int, errorMsg: String?, directNumber: String) {
        // Code 0 dials directNumber and code 254 opens the international dialog; every other code,
        // for example 3, shows the retry dialog.
        when (resultCode) {
            0 -> mCarrierCallView.dialDirectNumber(directNumber)
            254 -> mCarrierCallView.showInternationalCallsDialog()
            else -> mCarrierCallView.showRetryDialog()
        }
    }

    init {
        voipUiController = ControllerFacade.createVoIPCallUi(VoipUiDelegate(), mCarrierCallView)
        valdarixCallDelegate = DelegateProxies.guardMakeValdarixCallDelegate(this, mCarrierCallView)
    }
}
