/*
 * Sends analytics events for deep-link actions. Each public method with a `Uri` chooses an action
 * label from its arguments and passes it to `logDeeplinkEvent`, which sends one event carrying
 * that label and a link type worked out from the URI's prefix. Methods that take an enum map the
 * values they know to labels. Unknown contact or group types are written to `Logger2` instead of
 * being sent, while unknown fax or call-log types are silently dropped. The three
 * `trackContactCta` methods skip this path and send a separate event with only a `Results`
 * property. The object keeps no state apart from `TAG`.
 */
package com.selvedex.container.deeplink

import analytics.Analytics
import analytics.AnalyticsEvent
import android.net.Uri
import phone.calllog.tab.CallLogType
import com.selvedex.core.EGroupQueryType
import com.selvedex.foundation.contacts.page.ContactTabType
import com.selvedex.phone.fax.FaxFilterType
import com.selvedex.uikit.utils.Logger2

object DeeplinkAnalytics {
    /**
     * `TAG` is used only by the `Logger2` fallbacks for unknown enum values.
     */
    private const val TAG = "DeeplinkAnalytics"

    @JvmStatic
    fun addNewContact(uri: Uri, name: String?, phoneNumber: String?) {
        // The branches are checked in order, and `isNullOrEmpty` treats null and "" the same. For
        // example, name "Ann" with phoneNumber null falls through to the third branch, and only
        // two non-empty strings reach `else`.
        when {
            name.isNullOrEmpty() && phoneNumber.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "add new contact with name and phone number")
            }
            name.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "add new contact with phone number")
            }
            phoneNumber.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "add new contact with name")
            }
            else -> {
                logDeeplinkEvent(uri, "add new contact")
            }
        }
    }

    @JvmStatic
    fun createTeam(uri: Uri, emails: List<String>) {
        // Only whether the list is empty is checked; the emails in it are never read.
        if (emails.isEmpty()) logDeeplinkEvent(uri, "open create team screen")
        else logDeeplinkEvent(uri, "create team with name or email prefilled")
    }

    @JvmStatic
    fun hostRcc(uri: Uri) { logDeeplinkEvent(uri, "host rcc") }

    @JvmStatic
    fun inviteWithEmail(uri: Uri, emails: List<String>) {
        if (emails.isEmpty()) logDeeplinkEvent(uri, "open invite screen")
        else logDeeplinkEvent(uri, "invite with email prefilled")
    }

    @JvmStatic
    fun joinRccWithAccessCode(uri: Uri) { logDeeplinkEvent(uri, "join rcc with access code") }

    @JvmStatic
    fun logErrorOpenGlip(uri: Uri) { logDeeplinkEvent(uri, "error - open glip") }

    @JvmStatic
    fun newTask(uri: Uri) { logDeeplinkEvent(uri, "new task") }

    @JvmStatic
    fun newTeamEvent(uri: Uri) { logDeeplinkEvent(uri, "new team event") }

    @JvmStatic
    fun openAdminTools(uri: Uri) { logDeeplinkEvent(uri, "open admin tools") }

    @JvmStatic
    fun openAnalytics(uri: Uri) { logDeeplinkEvent(uri, "open analytics") }

    @JvmStatic
    fun openBilling(uri: Uri) { logDeeplinkEvent(uri, "open billing") }

    @JvmStatic
    fun openCallQueueManagement(uri: Uri) { logDeeplinkEvent(uri, "open call queue management") }

    @JvmStatic
    fun openCompanyCallLogs(uri: Uri) { logDeeplinkEvent(uri, "open company call logs") }

    @JvmStatic
    fun openContactsList(uri: Uri, type: ContactTabType) {
        // `DEVICE` is reported as "personal". Any other tab type produces a log line only, with no
        // analytics event.
        when (type) {
            ContactTabType.COMPANY -> logDeeplinkEvent(uri, "open contacts - company")
            ContactTabType.DEVICE -> logDeeplinkEvent(uri, "open contacts - personal")
            ContactTabType.GUEST -> logDeeplinkEvent(uri, "open contacts - guest")
            ContactTabType.TEAM -> logDeeplinkEvent(uri, "open contacts - teams")
            else -> Logger2.log(
                TAG,
                "(DeeplinkAnalytics.kt:79) logOpenContactListAction Unknown ContactsItemType: $type"
            )
        }
    }

    @JvmStatic
    fun openDialpad(uri: Uri, phoneNumber: String?) {
        // A null or "" number gives the plain dialpad label; any other string gives the prefilled
        // label.
        if (phoneNumber.isNullOrEmpty()) logDeeplinkEvent(uri, "open dialpad screen")
        else logDeeplinkEvent(uri, "open dailpad with phone number prefilled")
    }

    @JvmStatic
    fun openDialpadExternal(uri: Uri) {
        logDeeplinkEvent(uri, "open dailpad with phone number prefilled - external")
    }

    @JvmStatic
    fun openFaxTab(uri: Uri, type: FaxFilterType) {
        // Fax types without a branch of their own fall into the empty `else`, so nothing is
        // tracked or logged for them.
        when (type) {
            FaxFilterType.ALL -> logDeeplinkEvent(uri, "open fax tab - all")
            FaxFilterType.DRAFT -> logDeeplinkEvent(uri, "open fax tab - draft")
            FaxFilterType.FAILED -> logDeeplinkEvent(uri, "open fax tab - failed")
            FaxFilterType.RECEIVED -> logDeeplinkEvent(uri, "open fax tab - received")
            FaxFilterType.SENT -> logDeeplinkEvent(uri, "open fax tab - sent")
            else -> {}
        }
    }

    @JvmStatic
    fun openGlipTab(uri: Uri, type: EGroupQueryType) {
        // `QUERY_PEOPLE_GROUP` is reported as "direct". Any other query type is logged through
        // `Logger2` rather than tracked.
        when (type) {
            EGroupQueryType.QUERY_ALL_GROUP -> logDeeplinkEvent(uri, "open glip tab - all")
            EGroupQueryType.QUERY_PEOPLE_GROUP -> logDeeplinkEvent(uri, "open glip tab - direct")
            EGroupQueryType.QUERY_TEAMS_GROUP -> logDeeplinkEvent(uri, "open glip tab - teams")
            EGroupQueryType.QUERY_FAVORITES_GROUP -> logDeeplinkEvent(uri, "open glip tab - favorites")
            else -> Logger2.log(
                TAG,
                "(DeeplinkAnalytics.kt:38) logOpenGlipTabAction Unknown GroupQueryType: $type"
            )
        }
    }

    @JvmStatic
    fun openGlipTabText(uri: Uri) { logDeeplinkEvent(uri, "open glip tab - text") }

    @JvmStatic
    fun openInvite(uri: Uri) { logDeeplinkEvent(uri, "open invite screen") }

    @JvmStatic
    fun openInviteFromContacts(uri: Uri) {
        logDeeplinkEvent(uri, "open invite from contacts screen")
    }

    @JvmStatic
    fun openInviteViaLink(uri: Uri) {
        logDeeplinkEvent(uri, "open invite via link screen")
    }

    @JvmStatic
    fun openNewFax(uri: Uri, phoneNumbers: List<String>) {
        // Only whether the list is empty matters; how many numbers it holds does not change the
        // label.
        if (phoneNumbers.isEmpty()) {
            logDeeplinkEvent(uri, "open new fax screen")
        } else {
            logDeeplinkEvent(uri, "open new fax screen with phone number prefilled")
        }
    }

    @JvmStatic
    fun openNewMessage(uri: Uri, emails: List<String>) {
        if (emails.isEmpty()) {
            logDeeplinkEvent(uri, "open new glip message screen")
        } else {
            logDeeplinkEvent(uri, "open new glip message screen with email prefilled")
        }
    }

    @JvmStatic
    fun openNewText(uri: Uri, phoneNumber: String?, text: String?) {
        // The order matters here. After the both-empty case, `text` being empty implies the number
        // is set, and `phoneNumber` being empty implies the text is set. For example, phoneNumber
        // "555" with text null gives "with phone number prefilled".
        when {
            phoneNumber.isNullOrEmpty() && text.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "open new text screen")
            }
            text.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "open new text screen with phone number prefilled")
            }
            phoneNumber.isNullOrEmpty() -> {
                logDeeplinkEvent(uri, "open new text screen with content prefilled")
            }
            else -> {
                logDeeplinkEvent(
                    uri,
                    "open new text screen with phone number and content prefilled"
                )
            }
        }
    }

    @JvmStatic
    fun openPhoneSystem(uri: Uri) { logDeeplinkEvent(uri, "open phone system") }

    @JvmStatic
    fun openPhoneTab(uri: Uri, type: CallLogType?) {
        // `type` can be null; null or any unlisted value takes the `else` branch and returns
        // without tracking.
        when (type) {
            CallLogType.ALL_CALLS -> logDeeplinkEvent(uri, "open phone tab - all calls")
            CallLogType.MISSED_CALL -> logDeeplinkEvent(uri, "open phone tab - missed calls")
            CallLogType.VOICE_MAIL -> logDeeplinkEvent(uri, "open phone tab - vm")
            else -> return
        }
    }

    @JvmStatic
    fun openPopupCall(uri: Uri) { logDeeplinkEvent(uri, "popup-in call/meeting") }

    @JvmStatic
    fun openQuickContacts(uri: Uri) { logDeeplinkEvent(uri, "open contacts - quick contacts") }

    @JvmStatic
    fun openTask(uri: Uri) { logDeeplinkEvent(uri, "open task") }

    @JvmStatic
    fun openTeamEvent(uri: Uri) { logDeeplinkEvent(uri, "open team event") }

    @JvmStatic
    fun placeCall(uri: Uri) { logDeeplinkEvent(uri, "place call") }

    /**
     * The three contact CTA methods send the same event name and differ only in the `Results`
     * value. Because they do not go through `logDeeplinkEvent`, they have no `type` property.
     */
    @JvmStatic
    fun trackContactCtaMessage() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_AndroidNativeContactCTA_Result")
                .addProperty("Results", "Message-NewMessage")
        )
    }

    @JvmStatic
    fun trackContactCtaPhoneCallOut() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_AndroidNativeContactCTA_Result")
                .addProperty("Results", "Phone-CallOut")
        )
    }

    @JvmStatic
    fun trackContactCtaText() {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_AndroidNativeContactCTA_Result")
                .addProperty("Results", "Text-NewText")
        )
    }

    private fun getLinkType(uri: Uri): String {
        return if (uri.toString().startsWith("http:") || uri.toString().startsWith("https:")) {
            "universal link"
        } else {
            "URI scheme"
        }
    }

    /**
     * Every URI-based method ends here. The URI affects only the `type` property, and `action` is
     * the label the caller chose.
     */
    private fun logDeeplinkEvent(uri: Uri, action: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_uriScheme_universalLink")
                .addProperty("action", action)
                .addProperty("type", getLinkType(uri))
        )
    }
}
