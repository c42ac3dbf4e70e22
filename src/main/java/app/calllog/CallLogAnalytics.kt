/*
 * Turns call-log, voicemail, bulk-selection, snackbar and company call-record interactions into
 * named analytics events and sends each through Analytics.track. Each public method builds an
 * AnalyticsEvent, adds string parameters, and tracks it, so the object holds no state beyond
 * constant keys. Enum values and integer codes are first mapped to label strings by private
 * helpers. Some paths stop early and send nothing, while the contact-info and list-action builders
 * return null when a required label is empty and that null is passed on to Analytics.track.
 */
package app.calllog

import android.text.TextUtils
import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.ECallDirection
import com.selvedex.core.ECallResultType
import com.selvedex.core.ECallStatus
import com.selvedex.core.EContactType
import com.selvedex.core.ICallRecord
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.phone.calllog.company.CompanyCallLogType
import com.selvedex.phone.voicemail.VoicemailFilter
import phone.calllog.tab.CallLogType

/**
 * Analytics events of Call Logs
 */
object CallLogAnalytics {
    /**
     * Event name shared by every swipe-style list action built in buildListActionEvent.
     */
    private const val listActionEvent = "Glip_Mobile_phone_listAction"
    /**
     * Event name shared by all bulk-mode actions; the tapButton parameter tells select all,
     * unselect all, delete selected and custom taps apart.
     */
    private const val bulkActionsEvent = "Glip_Mobile_phone_bulkActions"
    /**
     * Parameter key reused across many unrelated events, so its value means different things per
     * event (bulk list type, call direction, result type, UMI flag).
     */
    private const val typeKey = "type"
    private const val tapButtonKey = "tapButton"

    @JvmStatic
    fun trackDialPadDisplayed() {
        val analyticsEvent = AnalyticsEvent("Dial Pad Displayed")
        analyticsEvent.addParameter("source", "Dial pad button")
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackEnterBulkMode() {
        Analytics.track(AnalyticsEvent("Glip_mobile_phone_enterBulkMode"))
    }

    @JvmStatic
    fun trackBulkUnselectAll(type: String) {
        // Same event shape as trackBulkSelectAll and trackBulkActionTapped; only the tapButton
        // value differs.
        val analyticsEvent = AnalyticsEvent(bulkActionsEvent)
        analyticsEvent.addParameter(tapButtonKey, "unselect all")
            .addParameter(typeKey, type)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackBulkDeleteSelected(type: String) {
        Analytics.track(
            AnalyticsEvent(bulkActionsEvent)
                .addParameter(tapButtonKey, "delete selected")
                .addParameter(typeKey, type)
        )
    }

    @JvmStatic
    fun trackCallLogFilter(callLogsItemType: CallLogType) {
        val callLogFilterEvent = AnalyticsEvent("Glip_Mobile_phone_callLogFilter")
        // VOICE_MAIL falls into else and returns before tracking, so voicemail tab selections send
        // no filter event here; trackVoicemailFilter covers them.
        when (callLogsItemType) {
            CallLogType.ALL_CALLS -> callLogFilterEvent.addParameter("option", "All calls")
            CallLogType.MISSED_CALL -> callLogFilterEvent.addParameter(
                "option",
                "Missed calls"
            )
            else -> return
        }
        Analytics.track(callLogFilterEvent)
    }

    @JvmStatic
    fun trackVoicemailFilter(type: VoicemailFilter) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_voicemailFilter")
        // Any filter other than UNREAD, including ALL_VOICEMAILS, is reported as "All voicemail".
        if (type == VoicemailFilter.UNREAD) {
            analyticsEvent.addParameter("option", "unread")
        } else {
            analyticsEvent.addParameter("option", "All voicemail")
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackBulkSelectAll(type: String) {
        val analyticsEvent = AnalyticsEvent(bulkActionsEvent)
        analyticsEvent.addParameter(tapButtonKey, "select all")
            .addParameter(typeKey, type)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackVoicemailDetailButtonTapped(tapButton: String) {
        val analyticsEvent = AnalyticsEvent("Voicemail Detail Buttons Tapped")
        analyticsEvent.addParameter(tapButtonKey, tapButton)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackMissedCallCalledBack(itemType: CallLogType) {
        // Anything other than ALL_CALLS, VOICE_MAIL included, is labelled as the missed calls
        // screen.
        val source = if (itemType == CallLogType.ALL_CALLS) "all calls screen"
        else "missed calls screen"
        val analyticsEvent = AnalyticsEvent("Missed Call Called Back")
        analyticsEvent.addParameter("source", source)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackAllCallsCalledBack(callDirection: ECallDirection) {
        // Every direction other than INBOUND is reported as outbound.
        val type =
            if (callDirection == ECallDirection.INBOUND) "inbound call log" else "outbound call log"
        Analytics.track(AnalyticsEvent("All Calls Called Back").addParameter(typeKey, type))
    }

    @JvmStatic
    fun trackCallLogLocalSearch() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_calllogLocalSearchTriggered"))
    }

    /**
     * Generic form of the bulk events: the caller supplies the tapButton label freely, so it must
     * match the labels the other bulk methods use if they are to group together.
     */
    @JvmStatic
    fun trackBulkActionTapped(type: String, tapButton: String) {
        val analyticsEvent = AnalyticsEvent(bulkActionsEvent)
        analyticsEvent.addParameter(tapButtonKey, tapButton).addParameter(typeKey, type)
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackCallLogClicked(source: String) {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_callLogClicked").addParameter("source", source))
    }

    @JvmStatic
    fun trackCompanyCallRecordsSearch() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsSearch"))
    }

    @JvmStatic
    fun trackCompanyCallRecordsFilter(option: Int) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsFilter")
        // The integer is converted to a date-range label; an unknown option still sends the event,
        // just with an empty option value.
        analyticsEvent.addParameter("option", getDateRangeName(option))
        Analytics.track(analyticsEvent)
    }

    /**
     * Maps a filter index to its label, e.g. 2 gives "last 7 days"; anything outside 0..3 yields
     * "".
     */
    private fun getDateRangeName(option: Int): String {
        return when (option) {
            0 -> "today"
            1 -> "yesterday"
            2 -> "last 7 days"
            3 -> "custom range"
            else -> ""
        }
    }

    fun trackVoicemailLocalSearch() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_phone_voicemailLocalSearchTriggered"))
    }

    fun trackVoicemailLocalSearchResultTapped(hasUmi: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_phone_voicemailLocalSearchResultTapped")
                .addParameter("type", if (hasUmi) "hasUMI" else "noUMI")
        )
    }

    @JvmStatic
    fun trackSnackbarMore(screen: String, filter: String?, contactType: EContactType?) {
        // More and Close always report fromWhere as "snack bar", since isSnackBar is fixed to
        // true.
        sendSnackbarActionEvent(screen, "More", true, filter, contactType)
    }

    @JvmStatic
    fun trackSnackbarClose(screen: String, filter: String?, contactType: EContactType?) {
        sendSnackbarActionEvent(screen, "Close", true, filter, contactType)
    }

    /**
     * Maps an integer action code to a label and forwards it; isSnackBar picks between "snack bar"
     * and "action sheet" as the origin.
     */
    @JvmStatic
    fun trackSnackbarAction(
        screen: String,
        action: Int,
        isSnackBar: Boolean,
        filter: String?,
        contactType: EContactType?
    ) {
        var actionString: String? = null
        // Only codes 1 through 7 have labels, e.g. 4 becomes "info"; any other code leaves
        // actionString null.
        when (action) {
            1 -> actionString = "call"
            2 -> actionString = "text"
            3 -> actionString = "message"
            4 -> actionString = "info"
            5 -> actionString = "video"
            6 -> actionString = "delete"
            7 -> actionString = "select more"
        }
        // Unmapped codes return here, so no event is sent for them.
        actionString ?: return
        sendSnackbarActionEvent(screen, actionString, isSnackBar, filter, contactType)
    }

    @JvmStatic
    fun trackSnackbarLongPress(screen: String, filter: String?) {
        sendSnackbarTriggerEvent("long press", screen, filter)
    }

    @JvmStatic
    fun trackSnackbarSingleTap(screen: String, filter: String? = null) {
        sendSnackbarTriggerEvent("single tap", screen, filter)
    }

    @JvmStatic
    private fun sendSnackbarActionEvent(
        screen: String,
        action: String,
        isSnackBar: Boolean,
        filter: String?,
        contactType: EContactType?
    ) {
        val analyticsEvent = AnalyticsEvent("Glip_mobile_phone_snackbarActions")
        val fromWhere = if (isSnackBar) "snack bar" else "action sheet"
        analyticsEvent.addParameter("action", action)
        analyticsEvent.addParameter("screen", screen)
        analyticsEvent.addParameter("fromWhere", fromWhere)
        // Optional parameters are added only when non-null, so the event carries between three and
        // five parameters.
        filter?.let {
            analyticsEvent.addParameter("filter", it)
        }
        contactType?.let {
            // The contact type is sent as the label from ContactAnalytics rather than the enum
            // name.
            analyticsEvent.addParameter(
                "contactType",
                ContactAnalytics.contactTypeLabel(it)
            )
        }
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    private fun sendSnackbarTriggerEvent(action: String, screen: String, filter: String?) {
        val analyticsEvent = AnalyticsEvent("Glip_mobile_phone_snackbarTrigger")
        analyticsEvent.addParameter("action", action)
        analyticsEvent.addParameter("screen", screen)
        filter?.let {
            analyticsEvent.addParameter("filter", it)
        }
        Analytics.track(analyticsEvent)
    }

    /**
     * describeCallRecord may return "" for a direction that is neither inbound nor outbound, in
     * which case buildContactInfoEvent yields null and that null is what gets tracked.
     */
    @JvmStatic
    fun trackAllCallsContactIconTapped(callRecord: ICallRecord, enumContactType: EContactType) {
        Analytics.track(
            buildContactInfoEvent(
                "all calls",
                describeCallRecord(callRecord),
                enumContactType
            )
        )
    }

    @JvmStatic
    fun trackCallLogContactIconTapped(
        itemType: CallLogType,
        callRecord: ICallRecord,
        enumContactType: EContactType
    ) { Analytics.track(buildCallLogContactEvent(itemType, describeCallRecord(callRecord), enumContactType)) }

    /**
     * Voicemail uses the fixed type "voicemail" instead of a record description, since there is no
     * ICallRecord here.
     */
    @JvmStatic
    fun trackVoicemailContactIconTapped(contactType: EContactType) {
        Analytics.track(
            buildCallLogContactEvent(
                CallLogType.VOICE_MAIL,
                "voicemail",
                contactType
            )
        )
    }

    /**
     * Sends two events per swipe: the shared list-action event and a separate voicemail-swipe
     * event that is always built, even if the first is null.
     */
    @JvmStatic
    fun trackVoicemailSwiped(itemType: VoicemailFilter, action: String) {
        val filter = if (itemType == VoicemailFilter.ALL_VOICEMAILS) "All voicemail" else "Unread"
        Analytics.track(buildListActionEvent(filter, "voicemail", action))
        Analytics.track(
            AnalyticsEvent("Call Logs/Voicemail Swiped")
                .addParameter("source", "voicemails")
                .addParameter(typeKey, "voicemail")
                .addParameter("action", action)
        )
    }

    @JvmStatic
    fun trackCallLogSwiped(itemType: CallLogType, action: String) {
        // Any type other than ALL_CALLS, VOICE_MAIL included, is labelled "Missed calls".
        val filter = if (itemType == CallLogType.ALL_CALLS) "All calls" else "Missed calls"
        // If action is empty, buildListActionEvent returns null and that is what is tracked.
        Analytics.track(buildListActionEvent(filter, "call log", action))
    }

    @JvmStatic
    fun trackCallRecordsSearchResult(type: ECallResultType) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsSearchResult")
        analyticsEvent.addParameter(typeKey, describeCallResultType(type))
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackCallRecordsDetailIcon(type: ECallResultType) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsDetailIcon")
        analyticsEvent.addParameter(typeKey, describeCallResultType(type))
        Analytics.track(analyticsEvent)
    }

    @JvmStatic
    fun trackCallRecordsCallBack(type: ECallResultType) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsCallBack")
        analyticsEvent.addParameter(typeKey, describeCallResultType(type))
        Analytics.track(analyticsEvent)
    }

    /**
     * Shares its event name with trackCallRecordsSearchResult but describes a tab index, whose
     * labels end in " show all" to tell the two apart.
     */
    @JvmStatic
    fun trackCallRecordsTabSearchResult(type: Int) {
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsSearchResult")
        analyticsEvent.addParameter(typeKey, describeCallRecordTab(type))
        Analytics.track(analyticsEvent)
    }

    /**
     * tapButton is "Fax" when isFax is true, otherwise "Call"; the result type is described
     * independently of that flag.
     */
    @JvmStatic
    fun trackCallRecordsDetailButton(isFax: Boolean, type: ECallResultType) {
        val tapButton = if (isFax) "Fax" else "Call"
        val analyticsEvent = AnalyticsEvent("Glip_Mobile_phone_companyCallRecordsDetailButton")
        analyticsEvent.addParameter(tapButtonKey, tapButton)
        analyticsEvent.addParameter(typeKey, describeCallResultType(type))
        Analytics.track(analyticsEvent)
    }

    /**
     * The when has no else and is used as a value, so it must name every CallLogType constant;
     * adding a constant makes this stop compiling until it is mapped.
     */
    private fun buildCallLogContactEvent(
        itemType: CallLogType,
        callType: String,
        contactType: EContactType
    ): AnalyticsEvent? =
        buildContactInfoEvent(
            when (itemType) {
                CallLogType.ALL_CALLS -> "all calls"
                CallLogType.MISSED_CALL -> "missed calls"
                CallLogType.VOICE_MAIL -> "voicemails"
            }, callType,
            contactType
        )

    /**
     * Builds the full event first and then discards it: if the source, call type or contact label
     * is empty, null is returned instead.
     */
    private fun buildContactInfoEvent(
        callLogType: String,
        callType: String,
        contactType: EContactType
    ): AnalyticsEvent? {
        val contactTypeString = ContactAnalytics.contactTypeLabel(contactType)
        val analyticsEvent = AnalyticsEvent("Contact Info Icon Tapped")
            .addParameter("source", callLogType)
            .addParameter(typeKey, callType)
            .addParameter("profileType", "1:1")
            .addParameter("contactType", contactTypeString)
        // Example: an all-calls record whose direction is neither inbound nor outbound gives
        // callType "", so null is returned.
        return if (TextUtils.isEmpty(callLogType) || TextUtils.isEmpty(callType) || TextUtils.isEmpty(
                contactTypeString
            )
        ) null else analyticsEvent
    }

    /**
     * Returns null when calllogType or action is empty; an empty type is not checked and is sent
     * as is.
     */
    private fun buildListActionEvent(
        calllogType: String,
        type: String,
        action: String
    ): AnalyticsEvent? {
        val analyticsEvent = AnalyticsEvent(listActionEvent)
            .addParameter("source", calllogType)
            .addParameter(typeKey, type)
            .addParameter("action", action)
        return if (TextUtils.isEmpty(calllogType) || TextUtils.isEmpty(action)) null else analyticsEvent
    }

    /**
     * Outbound gives "outgoing call"; inbound gives "missed call" when its status is MISSED and
     * "incoming call" otherwise; any other direction gives "".
     */
    private fun describeCallRecord(callRecord: ICallRecord): String {
        return when (callRecord.callDirection()) {
            ECallDirection.OUTBOUND -> "outgoing call"
            ECallDirection.INBOUND -> if (callRecord.callStatus() == ECallStatus.MISSED) {
                "missed call"
            } else {
                "incoming call"
            }
            else -> ""
        }
    }

    /**
     * The five listed result types get labels and every other value maps to "", which is still
     * sent as the type parameter.
     */
    private fun describeCallResultType(type: ECallResultType): String {
        return when (type) {
            ECallResultType.MISSEDCALL -> "missed calls"
            ECallResultType.INCOMMINGCALL -> "inbound calls"
            ECallResultType.OUTGOINGCALL -> "outbound calls"
            ECallResultType.OUTBOUND_FAX -> "send faxes"
            ECallResultType.INBOUND_FAX -> "received faxes"
            else -> ""
        }
    }

    /**
     * Compares the raw int against CompanyCallLogType ordinals, so callers must pass the ordinal
     * and reordering that enum changes which label a number gets; unmatched values give "".
     */
    private fun describeCallRecordTab(type: Int): String {
        return when (type) {
            CompanyCallLogType.MISSED_CALL.ordinal -> "missed calls show all"
            CompanyCallLogType.INBOUND_CALL.ordinal -> "inbound calls show all"
            CompanyCallLogType.OUTBOUND_CALL.ordinal -> "outbound calls show all"
            CompanyCallLogType.SENT_FAX.ordinal -> "send faxes show all"
            CompanyCallLogType.RECEIVED_FAX.ordinal -> "received faxes show all"
            else -> ""
        }
    }
}
