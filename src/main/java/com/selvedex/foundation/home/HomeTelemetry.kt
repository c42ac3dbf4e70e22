/*
 * Turns home-screen UI choices into labelled analytics events and sends each one through
 * Analytics.logEvent. Every public method builds a single AnalyticsEvent with a fixed name, maps
 * its argument to a display label, and logs it straight away. The object keeps no mutable state,
 * so calls can come in any order. classifySearchTarget is the one shared helper: both the
 * recent-search and search-result trackers use it to label the tapped item. Most methods are
 * @JvmStatic so Java callers can use them without INSTANCE; the two attitude-popup methods are
 * not.
 */
package com.selvedex.foundation.home

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.EContactType
import com.selvedex.core.EGroupFilterType
import com.selvedex.core.EGroupType
import com.selvedex.core.EJumpToOneToOneGroupStatusType
import com.selvedex.core.ESearchType
import com.selvedex.core.IContact
import com.selvedex.core.IGroup
import com.selvedex.core.IPost
import com.selvedex.core.common.EPrensenceState
import navigation.HomeTab

object HomeTelemetry {
    /**
     * Event names and the parameter key shared by the two attitude-popup trackers.
     */
    private const val attitudePopupDisplayEvent = "Glip_Mobile_attitudePopupDisplayCount"
    private const val attitudePopupButtonEvent = "Glip_Mobile_attitudePopupButtonTapped"
    private const val buttonTappedKey = "buttonTapped"

    /**
     * Any filter type not listed below, including the default one, is reported as "All".
     */
    @JvmStatic
    fun trackGroupFilterSelected(type: EGroupFilterType) {
        val option = when (type) {
            EGroupFilterType.UNREAD -> "Unread"
            EGroupFilterType.UNREAD_AND_MENTION -> "Unread @mentions"
            EGroupFilterType.DRAFT -> "Draft"
            EGroupFilterType.FAILED -> "Failed"
            else -> "All"
        }
        Analytics.logEvent(
            AnalyticsEvent("Glip_Mobile_sortUnreadToggle").addParameter(
                "option",
                option
            )
        )
    }

    /**
     * Labels a search target by its runtime type. Groups are split by groupType, and any group
     * that is neither multi-user nor team gets an empty label. DEVICE and CLOUD contacts count as
     * device contacts, and every other contact type counts as "People". A post gives "Content" and
     * a plain String gives lowercase "content". Null or any other type gives an empty string.
     * Example: an IContact whose type is CLOUD yields "Device contacts".
     */
    private fun classifySearchTarget(target: Any?): String {
        return when (target) {
            is IGroup -> {
                when (target.groupType) {
                    EGroupType.MULTI_USER_GROUP -> "Groups"
                    EGroupType.TEAM_GROUP -> "Teams"
                    else -> ""
                }
            }

            is IContact -> {
                when (target.type) {
                    EContactType.DEVICE, EContactType.CLOUD -> "Device contacts"
                    else -> "People"
                }
            }

            is IPost -> "Content"
            is String -> "content"
            else -> {
                ""
            }
        }
    }

    /**
     * The three profile-picture trackers share one event name and differ only in the "action"
     * parameter value.
     */
    @JvmStatic
    fun trackSelectProfilePicture() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Upload Headshot Action Tapped").addParameter(
                "action",
                "Select Profile Picture"
            )
        )
    }

    @JvmStatic
    fun trackTakeProfilePicture() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Upload Headshot Action Tapped").addParameter(
                "action",
                "Take New Profile Picture"
            )
        )
    }

    @JvmStatic
    fun trackViewProfilePicture() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Upload Headshot Action Tapped").addParameter(
                "action",
                "View Profile Picture"
            )
        )
    }

    /**
     * The four invite trackers share one event name and differ only in the "action" parameter
     * value.
     */
    @JvmStatic
    fun trackInviteCancel() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Invited to Glip from RC App").addParameter("action", "Cancel")
        )
    }

    @JvmStatic
    fun trackInviteByEmail() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Invited to Glip from RC App").addParameter("action", "Invite by Email")
        )
    }

    @JvmStatic
    fun trackInviteByOtherApps() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Invited to Glip from RC App").addParameter("action", "Invite by Other Apps")
        )
    }

    @JvmStatic
    fun trackInviteBySms() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Invited to Glip from RC App").addParameter("action", "Invite by SMS")
        )
    }

    /**
     * Only STATUS_OK reports "Yes"; every other status reports "No".
     */
    @JvmStatic
    fun trackOpenInRcContactInfo(status: EJumpToOneToOneGroupStatusType) {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Open Glip in RC Contact Info Clicked").addParameter(
                "contactExisted",
                if (status == EJumpToOneToOneGroupStatusType.STATUS_OK) "Yes" else "No"
            )
        )
    }

    fun trackAttitudePopupDisplayed() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent(attitudePopupDisplayEvent)
        )
    }

    /**
     * The button label is logged exactly as the caller passes it, with no mapping.
     */
    fun trackAttitudePopupButtonTapped(tapButton: String) {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent(attitudePopupButtonEvent).addParameter(
                buttonTappedKey,
                tapButton
            )
        )
    }

    /**
     * Takes a non-null target, although the classifier also accepts null.
     */
    @JvmStatic
    fun trackRecentSearchTapped(target: Any) {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Recent Search Tapped").addParameter("type", classifySearchTarget(target))
        )
    }

    /**
     * Tabs not listed here are logged with an empty screen name.
     */
    @JvmStatic
    fun trackScrollToTopTab(navigationItemId: HomeTab) {
        val screenName = when (navigationItemId) {
            HomeTab.TEXT -> "Text"
            HomeTab.FAX -> "Fax"
            HomeTab.CONTACT -> "Contacts"
            HomeTab.TASK -> "Tasks"
            HomeTab.TEAM_EVENT -> "Team events"
            HomeTab.MEETINGS -> "Video"
            HomeTab.MESSAGE -> "Message"
            HomeTab.CALL -> "Phone"
            else -> ""
        }
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Glip_Mobile_scrollToTopViaTappingTabIcon").addParameter(
                "screen",
                screenName
            )
        )
    }

    /**
     * The screen is "Messages" only for posts. Groups, contacts, strings and anything else report
     * "People". Example: a String target logs screen "People" with result type "content".
     */
    @JvmStatic
    fun trackSearchResultTapped(target: Any) {
        val result = classifySearchTarget(target)
        val screen = when (target) {
            is IPost -> "Messages"
            else -> "People"
        }
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Search Result Tapped").addParameter("screen", screen).addParameter("resultType Selected", result)
        )
    }

    /**
     * Presence states other than the three listed are logged with an empty label.
     */
    @JvmStatic
    fun trackPresenceSet(prensenceState: EPrensenceState) {
        val presence = when (prensenceState) {
            EPrensenceState.INVISIBLE -> "Invisible"
            EPrensenceState.DND -> "Do Not Disturb"
            EPrensenceState.AVAILABLE -> "Available"
            else -> ""
        }
        Analytics.logEvent(AnalyticsEvent("Glip_Mobile_setPresence").addParameter("presence", presence))
    }

    /**
     * The flag picks which of two entry points is recorded as the search source.
     */
    @JvmStatic
    fun trackMessageSearchStart(fromMessageTab: Boolean) {
        val source = if (fromMessageTab) {
            "switch to message tab"
        } else {
            "keyboard search button"
        }
        Analytics.logEvent(
            AnalyticsEvent("Glip_Mobile_search_messageSearchStart").addParameter(
                "source",
                source
            )
        )
    }

    /**
     * Logs the bare event with no parameters.
     */
    @JvmStatic
    fun trackUploadHeadshotClicked() {
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Upload Headshot Clicked")
        )
    }

    /**
     * Reuses the "Search Result Tapped" event with screen fixed to "People", so these entries sit
     * with trackSearchResultTapped's entries and are told apart by their "View more …" labels.
     * Unlisted search types log an empty label.
     */
    @JvmStatic
    fun trackViewMoreSearchResults(type: ESearchType) {
        val result = when (type) {
            ESearchType.SEARCH_DIRECTORY -> "View more people"
            ESearchType.SEARCH_GUEST -> "View more guest"
            ESearchType.SEARCH_GROUP -> "View more groups"
            ESearchType.SEARCH_TEAM -> "View more teams"
            ESearchType.SEARCH_PERSONAL -> "View more device contacts"
            ESearchType.SEARCH_CONTENT -> "View more content"
            else -> ""
        }
        Analytics.logEvent(
            // Log the event
            AnalyticsEvent("Search Result Tapped").addParameter("screen", "People")
                .addParameter("resultType Selected", result)
        )
    }
}
