/*
 * Reports conference invite and start actions to Analytics. The three invite loggers share one
 * event name and differ only in the option parameter. The start logger sends its own event, with
 * joinBeforeHost sent as the string on or off.
 */
package com.selvedex.phone.telephony.rcconference

import analytics.Analytics
import analytics.AnalyticsEvent

object RcConferenceAnalytics {
    private fun logEvent(option: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_phone_conferenceInvite")
                .addParameter("option", option)
        )
    }

    @JvmStatic
    fun logInviteViaEmail() {
        logEvent("invite via email")
    }

    @JvmStatic
    fun logInviteViaGlip() {
        logEvent("invite via Glip")
    }

    @JvmStatic
    fun logInviteViaText() {
        logEvent("invite via text")
    }

    @JvmStatic
    fun logStartConference(joinBeforeHost: Boolean) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_phone_startConference")
                .addParameter("joinBeforeHost", if (joinBeforeHost) "on" else "off")
        )
    }
}
