/*
 * Links the silence banner to phone settings. A settings UI controller is used to read and listen
 * to the incoming call block state. The banner is shown only while calls are blocked and VoIP
 * calling is permitted. The other settings callbacks are ignored. A request to change the block
 * state reports only failures back to the banner.
 */
package com.selvedex.foundation.app.banner

import com.selvedex.core.EToggleState
import com.selvedex.core.IBlockIncomingCallCallback
import com.selvedex.core.IPhoneSettingUiControllerDelegate
import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.foundation.app.platform.ControllerFacade

class SilenceIncomingCallController(private val bannerItem: SilenceIncomingCallBannerItem): IPhoneSettingUiControllerDelegate() {
    private val uiController: IPhoneSettingsUiController = ControllerFacade.createPhoneSettingsUiController(this, bannerItem)

    override fun onBlockIncomingCallStatusChanged(isBlocked: Boolean, controller: IPhoneSettingsUiController) {
        updateBannerForState(isBlocked)
    }

    override fun onCallerIdChanged() {
        //ignore
    }

    override fun onAcceptQueueCallStatusChanged(state: EToggleState, controller: IPhoneSettingsUiController) {
        //ignore
    }

    override fun onCallQueueListEntryChanged(controller: IPhoneSettingsUiController) {
        //ignore
    }

    fun blockIncomingCall() {
        // Passes false as the first argument. Success needs no action here, while failure opens
        // the banner's update failed dialog.
        uiController.blockIncomingCall(false, object: IBlockIncomingCallCallback() {
            override fun onBlockIncomingCallSet(success: Boolean, isBlocked: Boolean) {
                if (!success) {
                    bannerItem.showUpdateFailedDialog()
                }
            }
        })
    }


    fun refreshBlockState() {
        updateBannerForState(uiController.isIncomingCallBlocked)
    }

    fun hideBanner() {
        bannerItem.hide()
    }

    private fun updateBannerForState(blocked: Boolean) {
        // For example, if calls are blocked but VOIP_CALLING is not permitted, the banner is
        // hidden.
        if (blocked && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VOIP_CALLING)) {
            bannerItem.show2()
        } else {
            bannerItem.hide()
        }
    }
}
