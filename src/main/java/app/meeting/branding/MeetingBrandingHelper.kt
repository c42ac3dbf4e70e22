package app.meeting.branding

import android.net.Uri
import android.text.TextUtils
import app.resources3.AppConfig
import com.selvedex.common.branding.BrandType
import com.selvedex.common.branding.DynamicAppHelper
import com.selvedex.common.branding.VideoConfigProvider
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.MeetingCommonUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.video.meeting.common.MeetingModel
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.webinar.WebinarManager

object MeetingBrandingHelper {
    const val TAG = "BrandingMeetingInfo"

    /**
     * Gets the brand target by meeting URL.
     * @param meetingUrl Meeting URL
     * @return Target brand type
     */
    @JvmStatic
    fun getBrandTargetByMeetingUrl(meetingUrl: String?): BrandType? {
        // A null or empty link returns null before Uri parsing and before any logging.
        if (TextUtils.isEmpty(meetingUrl)) {
            return null
        }

        // Only the host is matched against the configured hosts.
        val authority = Uri.parse(meetingUrl).host
        // A link with no scheme or host parses with a null host; it skips the configured-host
        // lookup and can still match the link checks below.
        if (authority != null) {
            val configs = VideoConfigProvider.getConfigs()
            // The first config whose hosts contain this host wins, so if two brands list the same
            // host, the iteration order of the configs decides.
            for ((key, value) in configs) {
                if (value.hosts.contains(authority)) {
                    val message = "$TAG getBrandTargetByMeetingUrl by url $meetingUrl - $key"
                    Logger.info(TAG, message)
                    return key
                }
            }
        }

        // Links on hosts that no config lists are still recognised as IXLEVAN by their link
        // format.
        if (MeetingCommonUtils.isRcMeetingLink(meetingUrl) || MeetingCommonUtils.isRcvLink(meetingUrl)) {
            val message = "$TAG getBrandTargetByMeetingUrl by url $meetingUrl - IXLEVAN"
            Logger.info(TAG, message)
            return BrandType.IXLEVAN
        }

        val message = "Invalid meeting uri: $meetingUrl"
        Logger.warn(TAG, message)
        return null
    }

    /**
     * Gets the meeting dial-in number by brand.
     * @param target Target brand type
     * @return Dial-in number
     */
    @JvmStatic
    fun getMeetingIxvaLorNumber(target: BrandType?): String {
        val config = VideoConfigProvider.getConfig(target)
        val ixvaLorNumber = config.ixvaLorNumber
        // A null target is logged as the default target's name rather than "null".
        if (target == null) {
            val message = "getMeetingIxvaLorNumber by target ${DynamicAppHelper.getDefaultTarget()} - $ixvaLorNumber"
            Logger.info(TAG, message)
        } else {
            val message = "getMeetingIxvaLorNumber by target $target - $ixvaLorNumber"
            Logger.info(TAG, message)
        }
        return ixvaLorNumber
    }

    /**
     * Gets the meeting join uri prefix by brand.
     * @param target Target brand type
     * @return Meeting join URI prefix
     */
    @JvmStatic
    fun getMeetingJoinUriPrefix(target: BrandType?): String {
        val config = VideoConfigProvider.getConfig(target)
        val prefix = config.joinUriPrefix
        if (target == null) {
            val message = "$TAG getMeetingJoinUriPrefix by target ${DynamicAppHelper.getDefaultTarget()} - $prefix"
            Logger.info(TAG, message)
        } else {
            val message = "$TAG getMeetingJoinUriPrefix by target $target - $prefix"
            Logger.info(TAG, message)
        }
        return prefix
    }

    /**
     * Creates meeting model according to meeting link.
     * @param url Meeting URL
     * @return Meeting model parsed from meeting URL
     */
    @JvmStatic
    fun createMeetingModel(url: String): MeetingModel? {
        val meetingLinkType = MeetingCommonUtils.getMeetingTypeName(url)
        val meetingId = MeetingCommonUtils.getMeetingIdFromLink(url)
        val webinarLink = WebinarManager.isWebinarLink(url)
        // && binds tighter than ||, so a webinar link passes even when the type name or meeting id
        // is empty, and the model may then carry an empty id.
        if (meetingLinkType.isNotEmpty() && meetingId.isNotEmpty() || webinarLink) {
            val password = MeetingCommonUtils.getMeetingPasswordFromLink(url)
            val token = MeetingCommonUtils.getMeetingTokenFromLink(url)
            val videoServiceType = VideoServiceType.fromDisplayName(meetingLinkType)
            return MeetingModel(videoServiceType, url, meetingId, password, token)
        }
        return null
    }

    /**
     * Checks which meeting brands are supported currently by given meeting link type.
     * @param meetingLinkType Meeting link type
     * @return List of supported brand types
     */
    @JvmStatic
    fun getMeetingSupportedTargets(meetingLinkType: VideoServiceType): List<BrandType>? {
        // The map is rebuilt on every call; a link type with no entry yields null, not an empty
        // list.
        val supportedTargets = buildSupportedTargetsMap()[meetingLinkType]
        val message = "getMeetingSupportedTargets by meetingLinkType $meetingLinkType - $supportedTargets"
        Logger.info(TAG, message)
        return supportedTargets
    }

    /**
     * Build meeting brands which are supported currently by given meeting link type.
     * @return Meeting link type to [BrandType] map
     */
    private fun buildSupportedTargetsMap(): Map<VideoServiceType, List<BrandType>> {
        // Shared by the four Meetings link types below; unlike the RCV entries it spans both brand
        // groups, and ATT is left out.
        val supportedTargets = arrayOf(
            BrandType.IXLEVAN,
            BrandType.AVAYA,
            BrandType.TELUS,
            BrandType.BT,
            BrandType.ATOS,
            BrandType.RAINBOW,
            BrandType.VODAFONE
        ).toList()
        return mapOf(
            VideoServiceType.IXLEVAN_VIDEO_CONFERENCE to listOf(
                BrandType.IXLEVAN,
                BrandType.AVAYA,
                BrandType.TELUS
            ),
            VideoServiceType.RC_VIDEO_EMBEDDED to listOf(
                BrandType.IXLEVAN,
                BrandType.AVAYA,
                BrandType.TELUS
            ),
            VideoServiceType.RCV_AVAYA to listOf(
                BrandType.IXLEVAN,
                BrandType.AVAYA,
                BrandType.TELUS
            ),
            VideoServiceType.RCV_ATOS to listOf(
                BrandType.ATOS,
                BrandType.BT,
                BrandType.RAINBOW,
                BrandType.VODAFONE
            ),
            VideoServiceType.RCV_RAINBOW to listOf(
                BrandType.ATOS,
                BrandType.BT,
                BrandType.RAINBOW,
                BrandType.VODAFONE
            ),
            VideoServiceType.RCV_VODAFONE to listOf(
                BrandType.ATOS,
                BrandType.BT,
                BrandType.RAINBOW,
                BrandType.VODAFONE
            ),
            VideoServiceType.RCV_DYNAMIC to listOf(
                BrandType.IXLEVAN
            ),
            VideoServiceType.RCV_BT to listOf(
                BrandType.ATOS,
                BrandType.BT,
                BrandType.RAINBOW,
                BrandType.VODAFONE
            ),
            VideoServiceType.RCV_TELUS to listOf(
                BrandType.TELUS,
                BrandType.AVAYA,
                BrandType.IXLEVAN
            ),
            VideoServiceType.IXLEVAN_MEETINGS to supportedTargets,
            VideoServiceType.RC_MEETING_EMBEDDED to supportedTargets,
            VideoServiceType.RC_BT_MEETINGS to supportedTargets,
            VideoServiceType.RC_TELUS_MEETINGS to supportedTargets,
            VideoServiceType.RCW_AUDIENCE to listOf(
                BrandType.IXLEVAN
            ),
            VideoServiceType.RCW_HOST to listOf(
                BrandType.IXLEVAN
            ),
            VideoServiceType.RCV_ATT to listOf(
                BrandType.ATT
            )
        )
    }

    /**
     * Gets the AT&T dial-in number.
     * @return AT&T dial-in number, or an empty string when the current brand is not AT&T
     */
    @JvmStatic
    fun getAttIxvaLorNumber(): String {
        return if (AppConfig.brand == BrandType.ATT) DynamicAppHelper.getMeetingAppPackageId(BrandType.ATT) else ""
    }

    /**
     * Builds dial-in URI.
     * @param meetingLink Meeting link (URL)
     * @param accessCode Access code
     * @return Dial-in URI
     */
    fun buildIxvaLorUri(meetingLink: String?, accessCode: String): String? {
        // When the link names no brand, the brand of the current profile is used instead.
        var target = getBrandTargetByMeetingUrl(meetingLink)
        if (target == null) {
            target = DynamicAppHelper.getBrandTargetById(CommonProfileInformation.getBrandId())
        }

        val number = getMeetingIxvaLorNumber(target)
        // Commas are dialer pauses that send the access code and the following keys after the call
        // connects. For example, access code 123 for AVAYA gives "tel:<number>,,123#,,#". Brands
        // other than these four get no dial-in URI.
        return when (target) {
            BrandType.IXLEVAN, BrandType.AVAYA -> "tel:$number,,$accessCode#,,#"
            BrandType.ATT -> "tel:$number,,$accessCode,,1#"
            BrandType.TELUS -> "tel:$number,,$accessCode#,,1,,#"
            else -> null
        }
    }
}
