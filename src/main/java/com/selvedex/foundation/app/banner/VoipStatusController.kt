/*
 * Presenter for the VoIP status banner. The banner should show while the VoIP calling status is
 * UNAVAILABLE or COUNTRY_BLOCK, and a tap picks the alert message from that same status. A phone
 * settings UI controller with no delegate is used only to read the call setting type.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.ECallSettingType
import com.selvedex.core.IPhoneSettingsUiController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.core.phone.telephony.EVoIPCallingStatus
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.DeviceUtils

class VoipStatusController(private val bannerItem: VoipStatusBannerItem) : ErrorBannerItemPresenter(bannerItem) {

    /**
     * Because the delegate is null, no settings change callbacks reach this presenter.
     */
    private val uiController: IPhoneSettingsUiController = ControllerFacade.createPhoneSettingsUiController(null, bannerItem)

    override fun onBannerShown() {
        Analytics.trackHighAvailabilityBannerDisplay("VoIP Unavailable")
    }

    override fun shouldShowBanner(): Boolean {
        // Every other status returns false.
        return getVoipController().getVoipCallingStatus() == EVoIPCallingStatus.UNAVAILABLE
                || getVoipController().getVoipCallingStatus() == EVoIPCallingStatus.COUNTRY_BLOCK
    }

    fun showVoipUnavailableAlert(context: Context) {
        // The status is read again at tap time, so the alert matches the current status, not the
        // one that showed the banner.
        val alertResId = when(getVoipController().getVoipCallingStatus()){
            EVoIPCallingStatus.UNAVAILABLE -> R.string.voip_unavailable_banner_alert
            EVoIPCallingStatus.COUNTRY_BLOCK -> {
                // Uses the valdarix wording only when telephony exists, ValdaRix is permitted and
                // calls use WiFi or carrier minutes. Any failed check falls back to the plain
                // country block text.
                if (DeviceUtils.isTelephonyAvailable(context)
                    && RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.VALDARIX_CALL)
                    && uiController.getCallSettingType() == ECallSettingType.WIFI_OR_CARRIER_MINUTES
                ) {
                    R.string.voip_country_block_alert_valdarix
                } else {
                    R.string.voip_country_block_alert
                }
            }
            else -> 0
        }
        // 0 marks a status with no alert, so a tap in that state shows nothing.
        if (alertResId > 0) {
            bannerItem.showAlert(context, R.string.voip_unavailable, alertResId)
        }
    }
}
