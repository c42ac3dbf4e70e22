/*
 * Holds banner key strings and flags that come from BannerManager.allocateFlag when this object is
 * first initialized. Initializers run in declaration order, so reordering these lines may change
 * which flag each name receives.
 */
package app.meeting

import com.selvedex.common.banner.BannerManager

object BannerPriorities {
    /**
     * Key strings are compile-time constants, and nothing in this object links any key to a flag.
     */
    const val CALENDAR_DUPLICATE_KEY =
        "CALENDAR_DUPLICATE"
    const val MEETING_BANNER_KEY =
        "MEETING_BANNER"
    const val ROOM_CONTROLLER_BANNER_KEY =
        "ROOM_CONTROLLER_BANNER"
    const val SWITCH_MEETING_KEY =
        "SWITCH_MEETING"
    const val MEETING_CHAT_UNAVAILABLE_KEY =
        "MEETING_CHAT_UNAVAILABLE"

    @JvmField
    val CALENDAR_DUPLICATE_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val MEETING_BANNER_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val ROOM_CONTROLLER_BANNER_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val SWITCH_MEETING_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val MEETING_CHAT_UNAVAILABLE_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val DEFAULT_BANNER_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_ON_HOLD_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_MONITORING_FAILED_EXTENSION_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_XFER_TO_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_ANONYMOUS_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_PARK_PRIORITY = BannerManager.allocateFlag()
    @JvmField
    val HUD_START_MONITORING_PRIORITY = BannerManager.allocateFlag()
}
