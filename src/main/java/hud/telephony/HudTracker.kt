/*
 * Sends HUD usage analytics through Analytics. Managing extensions and snack-bar actions each log
 * one shared event name, and the action is told apart by its actionType parameter. Search logs a
 * bare event with no parameters, and opening the tab goes through logTrackingEvent instead of
 * logEvent.
 */
package hud.telephony

import analytics.Analytics
import analytics.AnalyticsEvent
import analytics.TrackingEvent

object HudTracker {
    /**
     * Add, Resort and Delete_fromManageExtension below are the actionType values sent with this
     * event.
     */
    private const val MANAGE_EXTENSION_EVENT = "Glip_Mobile_HUD_manageExtension"
    private const val ACTION_TYPE_KEY = "actionType"
    private const val ACTION_ADD = "Add"
    private const val ACTION_RESORT = "Resort"
    private const val ACTION_DELETE_FROM_MANAGE = "Delete_fromManageExtension"

    /**
     * Call, Text, Pickup and Message below are the actionType values sent with this event.
     */
    private const val SNACK_BAR_EVENT = "Glip_Mobile_HUD_snackBar"
    private const val ACTION_CALL = "Call"
    private const val ACTION_TEXT = "Text"
    private const val ACTION_PICKUP = "Pickup"
    private const val ACTION_MESSAGE = "Message"

    private const val SEARCH_EVENT = "Glip_Mobile_HUD_Search"
    private const val SOURCE_KEY = "Source"
    private const val SOURCE_NAVIGATION_BAR = "From Navigation Bar"
    private const val SOURCE_MY_PROFILE = "From My Profile"

    fun logAddExtension() {
        Analytics.logEvent(AnalyticsEvent(MANAGE_EXTENSION_EVENT).addParam(ACTION_TYPE_KEY, ACTION_ADD))
    }

    fun logDeleteExtension() {
        Analytics.logEvent(AnalyticsEvent(MANAGE_EXTENSION_EVENT).addParam(ACTION_TYPE_KEY, ACTION_DELETE_FROM_MANAGE))
    }

    fun logResort() {
        Analytics.logEvent(AnalyticsEvent(MANAGE_EXTENSION_EVENT).addParam(ACTION_TYPE_KEY, ACTION_RESORT))
    }

    fun logCall() {
        Analytics.logEvent(AnalyticsEvent(SNACK_BAR_EVENT).addParam(ACTION_TYPE_KEY, ACTION_CALL))
    }

    fun logText() {
        Analytics.logEvent(AnalyticsEvent(SNACK_BAR_EVENT).addParam(ACTION_TYPE_KEY, ACTION_TEXT))
    }

    fun logPickUp() {
        Analytics.logEvent(AnalyticsEvent(SNACK_BAR_EVENT).addParam(ACTION_TYPE_KEY, ACTION_PICKUP))
    }

    fun logMessage() {
        Analytics.logEvent(AnalyticsEvent(SNACK_BAR_EVENT).addParam(ACTION_TYPE_KEY, ACTION_MESSAGE))
    }

    /**
     * Only the event name is sent here, with no parameters.
     */
    fun logSearch() {
        Analytics.logEvent(AnalyticsEvent(SEARCH_EVENT))
    }

    /**
     * Sent as a TrackingEvent under the "HUD" label, not as an AnalyticsEvent.
     */
    fun logTabView() {
        Analytics.logTrackingEvent(TrackingEvent("HUD", "Glip_Mobile_HUD_Tab"))
    }
}
