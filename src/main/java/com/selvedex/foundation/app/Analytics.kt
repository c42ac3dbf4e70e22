package com.selvedex.foundation.app

import android.os.Build
import analytics.AnalyticsEvent
import com.selvedex.core.EGroupType

/**
 * Some static helpers for analytics.
 */
object Analytics {
    /**
     * Constant used for specify 3D touch shortcut action type which is 'make a call'
     *
     * @see track3DTouchShortcut
     */
    const val SHORTCUT_MAKE_CALL = 1

    /**
     * Constant used for specify 3D touch shortcut action type which is 'at mentions'
     *
     * @see track3DTouchShortcut
     */
    const val SHORTCUT_AT_MENTIONS = 2

    /**
     * Constant used for specify 3D touch shortcut action type which is 'new message'
     *
     * @see track3DTouchShortcut
     */
    const val SHORTCUT_NEW_MESSAGE = 3

    /**
     * Constant used for specify 3D touch shortcut action type which is 'search'
     *
     * @see track3DTouchShortcut
     */
    const val SHORTCUT_SEARCH = 4

    /**
     * Event name and property key sent by trackDeviceInfo.
     */
    private const val DEVICE_INFO_EVENT = "Glip_Mobile_deviceInfo"
    private const val SUPPORTED_ABIS_KEY = "supportedABIs"

    /**
     * Calls this to track application closing.
     */
    @JvmStatic
    fun trackAppClosed() {
        // Event name strings are sent as-is; editing one reports under a different event.
        analytics.Analytics.track(AnalyticsEvent("Application Closed"))
    }

    /**
     * Calls this to track application minimizing.
     */
    @JvmStatic
    fun trackAppMinimized() {
        analytics.Analytics.track(AnalyticsEvent("Application Minimized"))
    }

    /**
     * Calls this to track the call switch banner tap action
     */
    @JvmStatic
    fun trackCallSwitchBannerTap() {
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_callSwitchBannerTap"))
    }

    /**
     * Calls this to track the call switch popup view
     */
    @JvmStatic
    fun trackCallSwitchPopup(action: String) {
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_callSwitchPopup").addProperty("action", action))
    }

    /**
     * Calls this to track the do not disturb banner tap action
     */
    @JvmStatic
    fun trackDoNotDisturbBannerTap() {
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_presence_DoNotDisturbBannerTap"))
    }

    /**
     * Track forceUpgradeDialog will show event.
     */
    @JvmStatic
    fun trackForceUpgradeDialog() {
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_appSettings_forceUpgradeDialog"))
    }

    /**
     * Calls this to track the banner close action
     */
    @JvmStatic
    fun trackGuestBannerClose() {
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_guestBannerClose"))
    }

    /**
     * Calls this to track we log the number of guests when the banner is presented
     */
    @JvmStatic
    fun trackGuestBannerDisplay(numberOfGuest: Int, groupType: EGroupType) {
        val event = AnalyticsEvent("Glip_Mobile_guestBannerDisplay")
        event.addProperty("guestNum", numberOfGuest)
        // Group types other than these three are reported with an empty type.
        val typeName: String = when (groupType) {
            EGroupType.INDIVIDUAL_GROUP -> "direct"
            EGroupType.MULTI_USER_GROUP -> "group"
            EGroupType.TEAM_GROUP -> "team"
            else -> ""
        }
        event.addProperty("type", typeName)
        analytics.Analytics.track(event)
    }

    @JvmStatic
    fun trackHighAvailabilityBannerDisplay(type: String) {
        // type is forwarded unchanged as the event's "type" property.
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_highAvailabilityBannerDisplay").addProperty("type", type))
    }

    /**
     * Calls this to track 3D touch shortcut action
     *
     * @param actionType The action type of this 3D touch action, must be one of these [SHORTCUT_MAKE_CALL], [SHORTCUT_AT_MENTIONS],
     * [SHORTCUT_NEW_MESSAGE] or [SHORTCUT_SEARCH].
     */
    @JvmStatic
    fun track3DTouchShortcut(actionType: Int) {
        // An actionType outside the four SHORTCUT constants is still tracked, with an empty
        // action.
        var action = ""
        when (actionType) {
            SHORTCUT_MAKE_CALL -> action = "Make a Call"
            SHORTCUT_AT_MENTIONS -> action = "At mentions"
            SHORTCUT_NEW_MESSAGE -> action = "New Message"
            SHORTCUT_SEARCH -> action = "Search"
        }
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_3DTouchShortcuts").addProperty("action", action))
    }

    /**
     * Calls this to track device information.
     */
    @JvmStatic
    fun trackDeviceInfo() {
        // Joins ABIs in Build.SUPPORTED_ABIS order, most preferred first, e.g.
        // "arm64-v8a,armeabi-v7a". An empty array sends an empty string.
        val abis = StringBuilder()
        for (abi in Build.SUPPORTED_ABIS) {
            // A comma goes only between entries, never before the first.
            if (abis.isNotEmpty()) {
                abis.append(",")
            }
            abis.append(abi)
        }
        val event = AnalyticsEvent(DEVICE_INFO_EVENT)
        event.addProperty(SUPPORTED_ABIS_KEY, abis.toString())
        analytics.Analytics.track(event)
    }

    /**
     * Calls this to track Multi-Task Banner Display event.
     */
    @JvmStatic
    fun trackMultiTaskBanner() {
        analytics.Analytics.track(AnalyticsEvent(
                "Glip_Mobile_meeting_multiTaskBanner"))
    }

    /**
     * Calls this to track tap action on Multi-Task Banner.
     */
    @JvmStatic
    fun trackMultiTaskBannerTapped() {
        analytics.Analytics.track(AnalyticsEvent(
                "Multi-Task Banner Tapped"))
    }

    /**
     * Calls this to track an automatic sign-in.
     */
    @JvmStatic
    fun trackSignIn() {
        analytics.Analytics.track(AnalyticsEvent("Signed In (Mobile Native)")
                .addProperty("signinMethod", "Auto"))
    }

    /**
     * Track soft upgrade.
     */
    @JvmStatic
    fun trackSoftUpgrade(action: String) {
        // The value goes under the key "option", not "action".
        analytics.Analytics.track(AnalyticsEvent("Glip_Mobile_appSettings_softUpgrade").addProperty("option", action))
    }
}
