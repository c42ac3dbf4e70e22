/*
 * Turns user actions on the fax screens into analytics events. Each method builds one
 * `AnalyticsEvent` with a fixed name, attaches fixed or caller-supplied properties, and hands it
 * to `Analytics.track`. `trackListAction` and `trackBulkDelete` each record a second event as
 * well. `@JvmStatic` lets Java callers invoke the methods on the class without going through
 * `INSTANCE`. No state is kept between calls.
 */
package com.selvedex.phone.fax

import analytics.Analytics
import analytics.AnalyticsEvent

object FaxAnalytics {

    /**
     * Only `trackListAction` uses this constant. The other event names are written inline.
     */
    private const val LIST_ACTION_EVENT = "Glip_Mobile_phone_listAction"

    @JvmStatic
    fun trackNewFax(source: String?, coverPage: String?, documentCount: Int) {
        // `apply` returns the event it configured, so the event with its properties attached is
        // what gets tracked.
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_newFax").apply {
            put("source", source)
            put("coverPage", coverPage)
            // Receivers match properties by their exact key strings, so changing any key changes
            // the reported data.
            put("doucumentCout", documentCount)
        })
    }

    @JvmStatic
    fun trackFaxFilter(faxItemType: FaxFilterType) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxFilter").apply {
            // The `when` is an expression with no `else`, so adding a `FaxFilterType` constant
            // breaks compilation here and in `trackListAction` until a label is supplied.
            put("option", when (faxItemType) {
                FaxFilterType.ALL -> "All faxes"
                FaxFilterType.RECEIVED -> "Received"
                FaxFilterType.SENT -> "Sent"
                FaxFilterType.DRAFT -> "Draft"
                FaxFilterType.FAILED -> "Failed"
            })
        })
    }

    @JvmStatic
    fun trackListAction(itemType: FaxFilterType, action: String) {
        // These labels repeat the table in `trackFaxFilter`, so the two tables must be kept in
        // step.
        val source = when (itemType) {
            FaxFilterType.ALL -> "All faxes"
            FaxFilterType.RECEIVED -> "Received"
            FaxFilterType.SENT -> "Sent"
            FaxFilterType.DRAFT -> "Draft"
            FaxFilterType.FAILED -> "Failed"
        }
        Analytics.track(AnalyticsEvent(LIST_ACTION_EVENT).apply {
            put("source", source)
            // The `type` property is the constant `"text"` for every item.
            put("type", "text")
            put("action", action)
        })

        // Only these two actions record the extra swipe event. For example, `"read"` produces two
        // tracked events and `"delete"` produces one.
        if (action == "read" || action == "unread") {
            Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxSwipeAction")
                .put("action", action))
        }
    }

    @JvmStatic
    fun trackEnterBulkMode() {
        Analytics.track(AnalyticsEvent("Glip_mobile_phone_enterBulkMode"))
    }

    @JvmStatic
    fun trackBulkAction(tapButton: String) {
        // Each `put` returns the event, so the chain ends in the object that is passed to `track`.
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_bulkActions")
            .put("tapButton", tapButton)
            .put("type", "fax"))
    }

    @JvmStatic
    fun trackBulkSelectAll() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_bulkActions")
            .put("tapButton", "select all")
            .put("type", "fax"))
    }

    @JvmStatic
    fun trackBulkUnselectAll() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_bulkActions")
            .put("tapButton", "unselect all")
            .put("type", "fax"))
    }

    @JvmStatic
    fun trackBulkDelete() {
        // Bulk delete records the generic bulk-action event and also a dedicated `bulkDelete`
        // event, both with the same two properties.
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_bulkActions")
            .put("tapButton", "delete selected")
            .put("type", "fax"))
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_bulkDelete")
            .put("tapButton", "delete selected")
            .put("type", "fax"))
    }

    @JvmStatic
    fun trackFaxDetailsAction(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxDetailsButton").apply {
            put("action", action)
        })
    }

    @JvmStatic
    fun trackDraftAction(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_draftActionSheet")
            .put("action", action))
    }

    @JvmStatic
    fun trackOutboundFailedOption(action: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_outboundFaxFailedPopup")
            .put("option", action))
    }

    @JvmStatic
    fun trackLocalSearchTriggered() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxLocalSearchTriggered"))
    }

    @JvmStatic
    fun trackLocalSearchResultTapped() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxlLocalSearchResultTapped"))
    }

    @JvmStatic
    fun trackNormalNotification() {
        // Normal and failed notifications share one event name and differ only in the `type`
        // value.
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxNotification")
            .put("type", "normal"))
    }

    @JvmStatic
    fun trackFailedNotification() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_faxNotification")
            .put("type", "failed"))
    }

    @JvmStatic
    fun trackCreateNewTapped() {
        // Unlike the other events, this name has no screen prefix, and its button label is fixed
        // to `"New Fax"`.
        Analytics.track(AnalyticsEvent("Create New Action Tapped").apply {
            put("tapButton", "New Fax")
        })
    }

    @JvmStatic
    fun trackShareFileToFax() {
        Analytics.track(AnalyticsEvent("Glip_mobile_phone_shareFileToFax"))
    }

}
