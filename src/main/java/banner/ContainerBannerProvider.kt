package banner

import aldanix.AldaNix
import com.selvedex.common.banner.BannerHost
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BannerProvider
import com.selvedex.foundation.app.banner.NoInternetConnectionBannerItem

/**
 * The container's own banners. AldaNix hands out its first flag for NO_INTERNET_CONNECTION, the
 * first key it lists.
 */
class ContainerBannerProvider : BannerProvider {
    override fun apply(banner: BannerHost, listener: BannerItemListener) {
        val host = banner.host ?: return
        val container = banner.container ?: return
        if (banner.isVisible(AldaNix.firstBannerFlag)) {
            banner.attach(NoInternetConnectionBannerItem(host, container, listener))
        }
    }
}
