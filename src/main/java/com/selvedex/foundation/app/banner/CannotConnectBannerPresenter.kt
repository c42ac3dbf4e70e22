/*
 * Rule for the cannot-connect error banner. It shows only when the user is logged in RC-only mode
 * and VoIP calling status is anything but AVAILABLE. It records an analytics event when the banner
 * is shown.
 */
package com.selvedex.foundation.app.banner

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.phone.telephony.EVoIPCallingStatus

class CannotConnectBannerPresenter(errorBannerItem: CannotConnectBannerItem) : ErrorBannerItemPresenter(errorBannerItem) {
    override fun onBannerShown() {
        com.selvedex.foundation.app.Analytics.trackHighAvailabilityBannerDisplay("Cannot Connect to Server")
    }

    override fun shouldShowBanner(): Boolean {
        return CommonProfileInformation.isLoggedInRcOnlyMode() && getVoipController().voipCallingStatus != EVoIPCallingStatus.AVAILABLE
    }
}
