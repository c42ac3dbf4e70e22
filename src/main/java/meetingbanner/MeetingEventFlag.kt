package meetingbanner

import com.selvedex.common.banner.BannerManager

/**
 * Banner flags of the meetings tab, allocated from BannerManager in declaration order.
 */
object MeetingEventFlag {
    @JvmField
    val BANNER_SHOWS_DURING_D = BannerManager.allocateFlag()
    @JvmField
    val BANNER_SHOWS_DURING_DIALING_N = BannerManager.allocateFlag()
    @JvmField
    val BANNER_SHOWS_DURING_E = BannerManager.allocateFlag()
    @JvmField
    val BANNER_PUTS_SWITCH_MEETING_HOME = BannerManager.allocateFlag()
    @JvmField
    val BANNER_PRIORITY_0 = BannerManager.allocateFlag()
}
