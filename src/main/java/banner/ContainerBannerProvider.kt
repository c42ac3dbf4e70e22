package banner

import aldanix.AldaNix
import com.selvedex.common.banner.BannerHost
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BannerProvider
import com.selvedex.foundation.app.banner.CallSwitchBannerItem
import com.selvedex.foundation.app.banner.CannotConnectBannerItem
import com.selvedex.foundation.app.banner.DoNotDisturbBannerItem
import com.selvedex.foundation.app.banner.EmergencyResponseLocationsBannerItem
import com.selvedex.foundation.app.banner.NoInternetConnectionBannerItem
import com.selvedex.foundation.app.banner.PhoenixUpgradeBannerItem
import com.selvedex.foundation.app.banner.PhoneCallsOnlyBannerItem
import com.selvedex.foundation.app.banner.SilenceIncomingCallBannerItem
import com.selvedex.foundation.app.banner.VoipStatusBannerItem
import com.selvedex.foundation.app.banner.parklocation.ParkLocationBannerItem

/**
 * The container's own banners. AldaNix hands out its flags in the order of its keys: the first for
 * NO_INTERNET_CONNECTION, the ninth (I) CANNOT_CONNECT_TO_SERVER, then PHONE_CALLS_ONLY (J), VOIP_STATUS (K),
 * CALL_SWITCH (L), PARKED_CALLS (the fourteenth, N), PHOENIX_UPGRADE (the sixteenth, P), DO_NOT_DISTURB (Q),
 * SILENCE_INCOMING_CALL (the eighteenth) and ERL_REGISTERED_FAIL (the twenty-third, W).
 */
class ContainerBannerProvider : BannerProvider {
    override fun apply(banner: BannerHost, listener: BannerItemListener) {
        val host = banner.host ?: return
        val container = banner.container ?: return
        if (banner.isVisible(AldaNix.firstBannerFlag)) {
            banner.attach(NoInternetConnectionBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationP)) {
            banner.attach(PhoenixUpgradeBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationI)) {
            banner.attach(CannotConnectBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationJ)) {
            banner.attach(PhoneCallsOnlyBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationK)) {
            banner.attach(VoipStatusBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationL)) {
            banner.attach(CallSwitchBannerItem(host, container, AldaNix.CALL_SWITCH))
        }
        if (banner.isVisible(AldaNix.bannerDurationN)) {
            banner.attach(ParkLocationBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationQ)) {
            banner.attach(DoNotDisturbBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.eighteenthBannerFlag)) {
            banner.attach(SilenceIncomingCallBannerItem(host, container, listener))
        }
        if (banner.isVisible(AldaNix.bannerDurationW)) {
            banner.attach(EmergencyResponseLocationsBannerItem(host, container, listener))
        }
    }
}
