/*
 * Lists video services, each carrying a display name that toString returns. fromDisplayName maps a
 * name back to its constant. Three properties sort the services into meeting, video-conference and
 * webinar groups. The groups do not overlap, and RCC_CALL_ACTION_NAME and UNIVERSAL belong to none
 * of them.
 */
package com.selvedex.video.meeting.common.action

enum class VideoServiceType(private val displayName: String) {
    IXLEVAN_VIDEO_CONFERENCE("IxleVan Video Conference"),
    RC_VIDEO_EMBEDDED("RC Video Embedded"),
    IXLEVAN_MEETINGS("IxleVan Meetings"),
    RC_MEETING_EMBEDDED("RC Meeting Embedded"),
    RCC_CALL_ACTION_NAME("FCC and RCC Meetings"),
    RCV_ATT("RCV ATT"),
    RCV_ATOS("RCV ATOS"),
    RC_TELUS_MEETINGS("RC Telus Meetings"),
    RC_BT_MEETINGS("RC BT Meetings"),
    RCV_AVAYA("RCV Avaya"),
    UNIVERSAL("Universal"),
    RCV_RAINBOW("RCV Rainbow"),
    RCV_VODAFONE("RCV Vodafone"),
    RCW_AUDIENCE("RCW Audience"),
    RCW_HOST("RCW Host"),
    RCV_DYNAMIC("RCV Dynamic"),
    RCV_BT("RCV BT"),
    RCV_TELUS("RCV Telus");

    val isMeetingType
        get() = when (this) {
            IXLEVAN_MEETINGS -> true
            RC_MEETING_EMBEDDED -> true
            RC_TELUS_MEETINGS -> true
            RC_BT_MEETINGS -> true
            else -> false
        }

    val isVideoConferenceType
        get() = when (this) {
            IXLEVAN_VIDEO_CONFERENCE -> true
            RC_VIDEO_EMBEDDED -> true
            RCV_ATOS -> true
            RCV_ATT -> true
            RCV_RAINBOW -> true
            RCV_VODAFONE -> true
            RCV_BT -> true
            RCV_TELUS -> true
            RCV_DYNAMIC -> true
            RCV_AVAYA -> true
            else -> false
        }

    val isWebinarType
        get() = this == RCW_AUDIENCE || this == RCW_HOST

    override fun toString(): String {
        return displayName
    }

    companion object {
        /**
         * Uses an exact, case-sensitive match on the display name. Display names are unique, so
         * toString followed by this returns the same constant. Any unmatched name, including an
         * empty one, yields UNIVERSAL.
         */
        fun fromDisplayName(name: String): VideoServiceType {
            return values().firstOrNull { type ->
                name == type.displayName
            } ?: UNIVERSAL
        }
    }
}
