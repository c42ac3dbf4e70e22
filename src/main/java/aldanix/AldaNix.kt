/*
 * Holds the banner keys as compile-time strings and a set of Long banner flags, each taken from
 * BannerManager.allocateFlag() when the object is first used. Property initializers run top to
 * bottom, so the calls happen in declaration order, and each alias copies a flag declared above
 * it. @JvmField makes every flag a static field that Java code reads directly, without a getter.
 */
package aldanix

import com.selvedex.common.banner.BannerManager

/**
 * Banner keys and flags.
 */
object AldaNix {
    /**
     * Each key equals its own constant name. As a const val, the value is inlined into callers at
     * compile time, so changing a key needs its callers rebuilt.
     */
    const val NO_INTERNET_CONNECTION = "NO_INTERNET_CONNECTION"
    const val CONTACT_ACCOUNT_CONNECT = "CONTACT_ACCOUNT_CONNECT"
    const val CALENDAR_ACCOUNT_CONNECT = "CALENDAR_ACCOUNT_CONNECT"
    const val GAL_ACCOUNT_CONNECT = "GAL_ACCOUNT_CONNECT"
    const val ACCOUNT_DISCONNECT = "ACCOUNT_DISCONNECT"
    const val ACCOUNT_SYNC_ERROR = "ACCOUNT_SYNC_ERROR"
    const val CALENDAR_DUPLICATE_PROMPT = "CALENDAR_DUPLICATE_PROMPT"
    const val ACTIVE_CALL_BANNER = "ACTIVE_CALL_BANNER"
    const val CANNOT_CONNECT_TO_SERVER = "CANNOT_CONNECT_TO_SERVER"
    const val PHONE_CALLS_ONLY = "PHONE_CALLS_ONLY"
    const val VOIP_STATUS = "VOIP_STATUS"
    const val CALL_SWITCH = "CALL_SWITCH"
    const val ASSIGN_DIRECT_NUMBER = "ASSIGN_DIRECT_NUMBER"
    const val PARKED_CALLS = "PARKED_CALLS"
    const val SMB_COMPANY_SETUP = "SMB_COMPANY_SETUP"
    const val PHOENIX_UPGRADE = "PHOENIX_UPGRADE"
    const val DO_NOT_DISTURB = "DO_NOT_DISTURB"
    const val SILENCE_INCOMING_CALL = "SILENCE_INCOMING_CALL"
    const val UNREGISTER_USER = "UNREGISTER_USER"
    const val GUEST_PILL = "GUEST_PILL"
    const val PHOENIX_WELCOME_GUIDE = "PHOENIX_WELCOME_GUIDE"
    const val BETA_FEATURE_UPDATE = "BETA_FEATURE_UPDATE"
    const val ERL_REGISTERED_FAIL = "ERL_REGISTERED_FAIL"
    const val LINK_TEAM = "LINK_TEAM"

    // Flags allocated from BannerManager in declaration order
    @JvmField val firstBannerFlag: Long = BannerManager.allocateFlag()
    /**
     * Twenty-four flags are drawn here, then four, six and one in the groups below, 35 calls in
     * all. Moving or inserting a declaration changes which call, and so which value, every later
     * name receives.
     */
    @JvmField val secondBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val thirdBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val fourthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val fifthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val sixthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val seventhBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val eighthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val ninthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val tenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val eleventhBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twelfthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val thirteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val fourteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val fifteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val sixteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val seventeenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val eighteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val nineteenthBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twentiethBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twentyFirstBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twentySecondBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twentyThirdBannerFlag: Long = BannerManager.allocateFlag()
    @JvmField val twentyFourthBannerFlag: Long = BannerManager.allocateFlag()

    // The names callers use, one per flag in the order above
    @JvmField val bannerDuration: Long = firstBannerFlag
    /**
     * DEFAULT and bannerDuration hold the same value, so a comparison against either matches
     * banners carrying the first flag.
     */
    @JvmField val DEFAULT: Long = firstBannerFlag
    @JvmField val bannerDurationB: Long = secondBannerFlag
    @JvmField val bannerDurationC: Long = thirdBannerFlag
    @JvmField val bannerDurationD: Long = fourthBannerFlag
    @JvmField val bannerDurationE: Long = fifthBannerFlag
    @JvmField val bannerDurationF: Long = sixthBannerFlag
    @JvmField val bannerDurationG: Long = seventhBannerFlag
    @JvmField val bannerDurationH: Long = eighthBannerFlag
    @JvmField val bannerDurationI: Long = ninthBannerFlag
    @JvmField val bannerDurationJ: Long = tenthBannerFlag
    @JvmField val bannerDurationK: Long = eleventhBannerFlag
    @JvmField val bannerDurationL: Long = twelfthBannerFlag
    @JvmField val bannerDurationM: Long = thirteenthBannerFlag
    @JvmField val bannerDurationN: Long = fourteenthBannerFlag
    /**
     * The letters jump from N to P here and from Q to S below, so fifteenthBannerFlag and
     * eighteenthBannerFlag have no alias in this list.
     */
    @JvmField val bannerDurationP: Long = sixteenthBannerFlag
    @JvmField val bannerDurationQ: Long = seventeenthBannerFlag
    @JvmField val bannerDurationS: Long = nineteenthBannerFlag
    @JvmField val bannerDurationT: Long = twentiethBannerFlag
    @JvmField val bannerDurationU: Long = twentyFirstBannerFlag
    @JvmField val bannerDurationV: Long = twentySecondBannerFlag
    @JvmField val bannerDurationW: Long = twentyThirdBannerFlag
    @JvmField val bannerDurationX: Long = twentyFourthBannerFlag

    // Flags of the HUD and park location pages
    @JvmField val HUD_RECEIVE_FAX_PRIORITY: Long = BannerManager.allocateFlag()
    /**
     * These and the groups below call allocateFlag themselves rather than aliasing, so their calls
     * come after all twenty-four ordinal flags.
     */
    @JvmField val PHONE_BANNER_PRIORITY: Long = BannerManager.allocateFlag()
    @JvmField val CALL_BANNER_PRIORITY: Long = BannerManager.allocateFlag()
    @JvmField val pickupBannerFlag: Long = BannerManager.allocateFlag()

    // Flags of the settings screens' banners
    @JvmField val ADMIN_BANNER_ID: Long = BannerManager.allocateFlag()
    /**
     * The six settings flags are allocated in the order listed, after the four page flags above
     * and before SCHEDULE_MEETING, which is the last allocation in the object.
     */
    @JvmField val CONTACTS_BANNER: Long = BannerManager.allocateFlag()
    @JvmField val CALENDAR_BANNER: Long = BannerManager.allocateFlag()
    @JvmField val COMMON_BANNERS: Long = BannerManager.allocateFlag()
    @JvmField val GOOGLE_BANNERS: Long = BannerManager.allocateFlag()
    @JvmField val MICROSOFT_BANNERS: Long = BannerManager.allocateFlag()

    // Flag of the schedule meeting screen's banners
    @JvmField val SCHEDULE_MEETING: Long = BannerManager.allocateFlag()
}
