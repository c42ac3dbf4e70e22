/*
 * Sends an analytics event with the caller's name and a single "source" property; two event-name
 * constants are kept here for callers.
 */
package com.selvedex.foundation.fcm

import analytics.Analytics
import analytics.AnalyticsEvent

object CallbackAnalytics {

    const val MISSED_CALL_CALLED_BACK = "Missed Call Called Back"
    const val VOICEMAIL_CALLED_BACK = "Voicemail Called Back"

    @JvmStatic
    fun trackCallbackEvent(event: String, source: String) {
        Analytics.track(AnalyticsEvent(event).addProperty("source", source))
    }
}
