/*
 * Decides when the phone-calls-only banner appears: only in RC-only login mode with VoIP status
 * AVAILABLE. This is checked again on each VoIP status change and on each refresh.
 */
package com.selvedex.foundation.app.banner

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.phone.telephony.EVoIPCallingStatus
import com.selvedex.foundation.app.Analytics

class PhoneCallsOnlyBannerItemPresenter(private val bannerItem: PhoneCallsOnlyBannerItem) :
    ErrorBannerItemPresenter(bannerItem) {
    /**
     * These overrides first run from the base init, before bannerItem is assigned, so they must
     * not use it.
     */
    override fun shouldShowBanner(): Boolean {
        return (CommonProfileInformation.isLoggedInRcOnlyMode()
                && getVoipController().voipCallingStatus == EVoIPCallingStatus.AVAILABLE)
    }

    override fun onBannerShown() {
        Analytics.trackHighAvailabilityBannerDisplay("Phone Calls Only")
    }

    fun showCallsOnlyAlert(context: Context) {
        bannerItem.showErrorToast(context, R.string.phone_calls_only, R.string.phone_calls_only_alert)
    }
}
