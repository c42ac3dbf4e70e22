package meetingbanner

import com.selvedex.common.banner.BannerManager

/**
 * Banner flags of the meeting detail screen, allocated from BannerManager in declaration order.
 */
object MeetingAldaNix {
    @JvmField
    val ACTIVE_MEETING_BANNER_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val MEETING_REMINDER_BANNER_PRIORITY = BannerManager.allocateFlag()
}
