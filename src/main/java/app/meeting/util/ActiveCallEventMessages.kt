/*
 * Turns active-call events into user-facing text, using string resources from
 * `AppConfigProvider`'s active-call strings resolved through the application instance.
 * `getDisplayText` yields one line of text, while `getTitleAndMessage` yields a title/message pair
 * and can format a "Time" event parameter into it. Event names not handled fall back to the text
 * the event already carries. No state is kept, and each call looks up the context and strings
 * again.
 */
package app.meeting.util

import android.content.ContextWrapper
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.uikit.base.BaseApplication
import config.AppConfigProvider

object ActiveCallEventMessages {
    @JvmStatic
    fun getDisplayText(event: RcvEvent): String {
        // The application instance serves as the context for turning resource ids into text. It is
        // fetched on every call rather than held.
        val context: ContextWrapper = BaseApplication.getInstance()
        val activeCallStringsProvider = AppConfigProvider.getActiveCallStrings()
        // Only the listed event names get local strings; any other name returns `event.message`
        // unchanged.
        return when (event.name) {
            RcvEventName.ACTIVECALL_CONFERENCE_HAS_ENDED ->
                context.getString(activeCallStringsProvider.activecallConferenceHasEnded)

            RcvEventName.ACTIVECALL_CONFERENCE_IS_LOCKED ->
                context.getString(activeCallStringsProvider.activecallConferenceIsLocked)

            RcvEventName.ACTIVECALL_CONFERENCE_IS_UNLOCKED ->
                context.getString(activeCallStringsProvider.activecallConferenceIsUnlocked)

            RcvEventName.ACTIVECALL_CONFERENCE_IS_UNAUTHENTICATED ->
                context.getString(activeCallStringsProvider.activecallConferenceIsUnauthenticated)

            RcvEventName.ACTIVECALL_CONFERENCE_RESTRICTED_BY_COWORKER_ONLY ->
                context.getString(activeCallStringsProvider.activecallConferenceRestrictedByCoworkerOnly)

            RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT ->
                context.getString(activeCallStringsProvider.activecallTitleDeletedDueToDurationLimitHit)

            RcvEventName.PUBNUB_SERVICE_RESTORED ->
                context.getString(activeCallStringsProvider.pubnubServiceRestored)

            RcvEventName.WAIT_FOR_HOST ->
                context.getString(activeCallStringsProvider.waitForHost)

            else ->
                event.message
        }
    }

    /**
     * The result always has two entries: index 0 is the title and index 1 is the message.
     */
    @JvmStatic
    fun getTitleAndMessage(event: RcvEvent): Array<String> {
        val context: ContextWrapper = BaseApplication.getInstance()
        val activeCallStrings = AppConfigProvider.getActiveCallStrings()
        val title: String
        val message: String
        when (event.name) {
            RcvEventName.ACTIVECALL_DELETED_DUE_TO_DURATION_LIMIT_HIT_FOR_OWNER -> {
                // The cast gives null when the "Time" key is absent, and that null is then passed
                // as the format argument.
                val time = event.eventPara["Time"] as String?
                title = context.getString(activeCallStrings.activecallTitleDeletedDueToDurationLimitHitForOwner, time)
                // Only the owner title takes the time argument; this message is resolved without
                // format arguments.
                message = context.getString(activeCallStrings.activeCallDeletedDueToDurationLimitHitForOwner)
            }

            RcvEventName.ACTIVECALL_DURATION_WARNING -> {
                val time = event.eventPara["Time"] as String?
                if (isZeroOrOne(time)) {
                    title = context.getString(activeCallStrings.activecallTitleDurationWarningOneMinute, time)
                    message = context.getString(activeCallStrings.activeCallDurationWarningOneMinute, time)
                } else {
                    title = context.getString(activeCallStrings.activecallTitleDurationWarning, time)
                    message = context.getString(activeCallStrings.activeCallDurationWarning, time)
                }
            }

            RcvEventName.ACTIVECALL_CAPACITY_LIMIT_WARNING -> {
                title = context.getString(activeCallStrings.activecallTitleCapacityLimitWarning)
                message = context.getString(activeCallStrings.activeCallCapacityLimitWarning)
            }

            else -> {
                // The fallback takes its title from `event.reserved` rather than from a string
                // resource.
                title = event.reserved
                message = event.message
            }
        }
        return arrayOf(title, message)
    }

    @JvmStatic
    private fun isZeroOrOne(time: String?): Boolean {
        // This is an exact string match, so padded or signed values such as " 1" or "+1" do not
        // count.
        return "0" == time || "1" == time
    }
}
