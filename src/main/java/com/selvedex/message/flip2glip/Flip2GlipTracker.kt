/*
 * Builds named analytics events for the flip-to-team actions and sends each one through
 * Analytics.track, attaching a single property when the event carries one.
 */
package com.selvedex.message.flip2glip

import analytics.Analytics
import analytics.AnalyticsEvent

object Flip2GlipTracker {
    @JvmStatic
    fun trackMessageSent(source: String) {
        val event = AnalyticsEvent("Flip to Glip Message Sent")
        event.addProperty("source", source)
        Analytics.track(event)
    }

    @JvmStatic
    fun trackCreateTeamClicked() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_flip2Glip_createTeamButton"))
    }

    @JvmStatic
    fun trackTeamCreated(teamType: String) {
        val event = AnalyticsEvent("Glip_Mobile_flip2Glip_teamCreated")
        event.addProperty("teamType", teamType)
        Analytics.track(event)
    }
}
