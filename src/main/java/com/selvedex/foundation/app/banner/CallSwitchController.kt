/*
 * Runs the logic behind CallSwitchBannerItem. It asks a UI controller from ControllerFacade
 * whether a switch call exists and for the call info, and receives the answers through its
 * ICallSwitchDelegate callbacks. It then tells the banner item what to show. A switch request must
 * pass a check of whether switching is allowed and a check that the call has not ended before the
 * switch call is launched.
 */
package com.selvedex.foundation.app.banner

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.phone.telephony.EMakeCallErrorCodeType
import com.selvedex.core.phone.telephony.ICallSwitchDelegate
import com.selvedex.core.phone.telephony.ICallSwitchUiController
import com.selvedex.core.phone.telephony.IRcCallInfo
import com.selvedex.foundation.app.platform.ControllerFacade
import java.util.HashMap

class CallSwitchController(private val bannerItem: CallSwitchBannerItem): ICallSwitchDelegate() {
    private var uiController: ICallSwitchUiController = ControllerFacade.createCallSwitchUiController(this, bannerItem)

    fun loadCallInfo() {
        uiController.loadCallSwitchCallInfo()
    }

    fun refreshCallSwitchState() {
        updateBannerForState(uiController.hasCallSwitchCall())
    }

    private fun updateBannerForState(show: Boolean) {
        if (show) {
            bannerItem.show2()
        } else {
            bannerItem.hide()
            // Hiding also dismisses the confirm dialog, so a switch the banner no longer offers
            // cannot be confirmed.
            bannerItem.dismissDialog()
        }
    }

    override fun onCallSwitchBannerUpdated(show: Boolean, controller: ICallSwitchUiController) {
        updateBannerForState(show)
    }

    override fun onCallSwitchCallInfoLoaded(callInfo: IRcCallInfo?, controller: ICallSwitchUiController) {
        // A null call info is treated as an ended call.
        if (callInfo != null) {
            bannerItem.showSwitchConfirmDialog(callInfo)
        } else {
            bannerItem.showCallEndedMessage()
        }
    }

    fun handleSwitchRequest(callInfo: IRcCallInfo) {
        val type = uiController.checkCanSwitch()
        // Only STATUS_OK leads to a switch. Both E911 codes show the disclaimer, no internet shows
        // the hint, and any other code does nothing.
        when (type) {
            EMakeCallErrorCodeType.ACCEPT_E911_AND_SHOW_DISCLAIMER_UNDER_VOIP,
            EMakeCallErrorCodeType.ACCEPT_E911_AND_SHOW_DISCLAIMER_UNDER_VALDARIX
            -> {
                bannerItem.showE911Disclaimer()
            }
            EMakeCallErrorCodeType.NO_INTERNET_CONNECTION -> {
                bannerItem.showUnavailableHint()
            }
            EMakeCallErrorCodeType.STATUS_OK -> {
                performSwitch(callInfo)
            }
            else -> {
                // ignore
            }
        }
    }

    private fun performSwitch(info: IRcCallInfo) {
        // The call is checked here at launch time as well as on load. A call that ended after the
        // dialog opened therefore gets the ended message instead of a launch.
        if (uiController.isSwitchCallEnded(info)) {
            bannerItem.showCallEndedMessage()
        } else {
            val paramMap: HashMap<String, String> = uiController.buildCallSwitchParameter()
            val phoneNumber = CommonProfileInformation.getUserMainNumber()
            bannerItem.launchSwitchCall(phoneNumber, paramMap)
        }
    }
}
