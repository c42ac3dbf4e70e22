/*
 * Sends analytics for the meetings list and join-now screens through Analytics.track, plus one
 * page view through Analytics.trackPageView. Each function turns its inputs into fixed event names
 * and parameter strings. Filter enums, notification action strings and integer action codes are
 * mapped to labels, and reply choices use the lowercased caption of the field's selected item.
 * getSourceName picks the source label from whether the current service is embedded.
 * logEventActionTapped and logMeetingDetailsActionTapped both pass through logJoinNowAction with
 * different sources. The object keeps no state besides its constants.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent
import androidx.fragment.app.Fragment
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.joinnow.EJoinNowFilterType
import com.selvedex.uikit.base.field.FieldItem
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.premeeting.page.HomeMeetingsPageFragment
import java.util.Locale

object JoinNowAnalytics {
    private const val logTag = "JoinNowAnalytics"

    const val videoTabName = "Video tab"

    @JvmStatic
    fun logCalendarPermissionClicked(isAllowed: Boolean) {
        val action = if (isAllowed) {
            "Allow"
        } else {
            "Don't Allow"
        }
        Analytics.track(
            AnalyticsEvent("Calendar Permission Button Clicked").addParam(
                "action",
                action
            )
        )
    }

    /**
     * Shared by logIxvaLorTapped, logUpcomingEventActionTapped and logEventActionTapped, so all
     * three report the same source for a given embedded state.
     */
    private fun getSourceName(): String {
        return if (CommonProfileInformation.isCurrentServiceEmbedded()) {
            "Meetings tab screen"
        } else {
            "My calendar"
        }
    }

    @JvmStatic
    fun logMeetingsPageViewed(fragment: Fragment?) {
        // A null fragment, or any type other than HomeMeetingsPageFragment, logs nothing.
        if (fragment is HomeMeetingsPageFragment) {
            Analytics.trackPageView(TrackingEvent("Meetings", "Glip_Mobile_rcv_upcomingEventLists"))
        }
    }

    @JvmStatic
    fun logFilterTapped(type: EJoinNowFilterType) {
        // The when has no else branch and must cover every filter type, so a new
        // EJoinNowFilterType value needs a label here before this compiles.
        val name = when (type) {
            EJoinNowFilterType.MY_CALENDAR -> {
                "My calendar"
            }
            EJoinNowFilterType.HOST_BY_EVERYONE -> {
                "Hosted by me and delegators"
            }
            EJoinNowFilterType.HOST_BY_ME -> {
                "Hosted by me"
            }
            EJoinNowFilterType.HOST_BY_PERSON -> {
                "Hosted by delegator"
            }
        }
        Analytics.track(AnalyticsEvent("Glip_Mobile_meeting_meetingListFilter").addParam("tapButton", name))
    }

    @JvmStatic
    fun logNotificationButtonTapped(action: String?) {
        // An unrecognized or null action is logged as an error, and the event is still tracked,
        // with null passed to addParam as the action.
        val name = when (action) {
            "ACTION_JOIN_NOW_CALL" -> "Call"
            "ACTION_JOIN_NOW_JOIN" -> "Join"
            "ACTION_JOIN_NOW_VIEW" -> "View"
            "ACTION_JOIN_NOW_IXVALOR" -> "Dial-in"
            "ACTION_JOIN_NOW_REPLY" -> "Reply"
            else -> {
                Logger2.error(logTag, "(JoinNowAnalytics.kt:114) logJoinNowNotificationButtonTapped Illegal action = $action")
                null
            }
        }
        val joinNowEvent = AnalyticsEvent("Join Now Notification Button Tapped")
        joinNowEvent.addParam("action", name)
        Analytics.track(joinNowEvent)
    }

    @JvmStatic
    fun logReplyWithMessageTapped(field: FieldItem, source: String) {
        // Uses the caption at the selected index, lowercased with the default locale; e.g. a
        // caption "Running Late" is sent as "running late".
        val fieldOption = field.getItem(field.getSelectedIndex())
        val name = fieldOption.caption.lowercase(Locale.getDefault())
        Analytics.track(
            AnalyticsEvent("Reply With Message Tapped").addParam("action", name)
                .addParam("source", source)
        )
    }

    @JvmStatic
    fun logMeetingDetailsReplyTapped(field: FieldItem) {
        // Same caption handling as logReplyWithMessageTapped, but with source "Meeting details",
        // which differs from the "Meeting details screen" used by logMeetingDetailsActionTapped.
        val fieldOption = field.getItem(field.getSelectedIndex())
        val name = fieldOption.caption.lowercase(Locale.getDefault())
        Analytics.track(
            AnalyticsEvent("Reply With Message Tapped").addParam("action", name)
                .addParam("source", "Meeting details")
        )
    }

    @JvmStatic
    fun logMeetingDetailsActionTapped(eventId: String, actionType: Int) {
        logJoinNowAction(eventId, actionType, "Meeting details screen")
    }

    @JvmStatic
    fun logIxvaLorTapped() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_meetings_upcomingEventActionTapped")
                .addParam("source", getSourceName())
                .addParam("options", "Dial in")
        )
    }

    @JvmStatic
    fun logUpcomingEventActionTapped(isEnabled: Boolean, isIxvaLor: Boolean) {
        // Disabled actions go to a separate event name, and options only tells dial-in apart from
        // joining.
        val event = if (isEnabled) {
            "Glip_Mobile_meetings_upcomingEventActionTapped"
        } else {
            "Glip_Mobile_meetings_disabledEventActionTapped"
        }
        val options = if (isIxvaLor) "Dial in" else "Join meeting"
        Analytics.track(AnalyticsEvent(event).addParam("source", getSourceName()).addParam("options", options))
    }

    @JvmStatic
    fun logEventActionTapped(eventId: String, actionType: Int) {
        logJoinNowAction(eventId, actionType, getSourceName())
    }

    @JvmStatic
    fun logJoinNowAction(
        eventId: String,
        actionType: Int,
        source: String
    ) {
        // Codes 3 and 4 share "Dial in". Any other unlisted code, e.g. 9, becomes "Unknown action
        // 9" instead of failing.
        val options: String = when (actionType) {
            5 -> {
                "Send message"
            }
            0 -> {
                "Send email"
            }
            11 -> {
                "Link with team"
            }
            12 -> {
                "Create new team"
            }
            13 -> {
                "Use existing team"
            }
            14 -> {
                "Message linked team"
            }
            16 -> {
                "Join from room"
            }
            1 -> {
                "Dial in with Examplecall"
            }
            3 -> {
                "Dial in"
            }
            7 -> {
                "Copy meeting URL"
            }
            2 -> {
                "Dial in with phone"
            }
            4 -> {
                "Dial in"
            }
            else -> {
                "Unknown action $actionType"
            }
        }
        // Every code sends source and options; e.g. actionType 12 with source "My calendar" sends
        // options "Create new team", and the block below adds eventID.
        val event = AnalyticsEvent("Glip_Mobile_meetings_upcomingEventActionTapped").addParam(
            "source",
            source
        ).addParam("options", options)

        // Team related actions also report the event id
        when (actionType) {
            11,
            12,
            13,
            14 -> {
                event.addParam("eventID", eventId)
            }
        }
        Analytics.track(event)
    }

    @JvmStatic
    fun logReplyWithActionSheetTapped(field: FieldItem, source: String) {
        // Same caption handling as logReplyWithMessageTapped, under the action sheet event name.
        val fieldOption = field.getItem(field.getSelectedIndex())
        val name = fieldOption.caption.lowercase(Locale.getDefault())
        Analytics.track(
            AnalyticsEvent("Reply With Action Sheet Tapped").addParam(
                "action",
                name
            ).addParam("source", source)
        )
    }
}
