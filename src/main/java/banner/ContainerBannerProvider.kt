package banner

import aldanix.AldaNix
import com.selvedex.common.banner.BannerHost
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BannerProvider
import com.selvedex.foundation.app.banner.NoInternetConnectionBannerItem
import com.selvedex.foundation.app.banner.PhoenixUpgradeBannerItem

/**
 * The container's own banners. AldaNix hands out its flags in the order of its keys: the first for
 * NO_INTERNET_CONNECTION, the sixteenth (bannerDurationP) for PHOENIX_UPGRADE.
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
    }
}
