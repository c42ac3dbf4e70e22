/*
 * Sends analytics events for the recommended features screen and the beta banner. Each function
 * builds an event by name and tracks it at once.
 */
package com.selvedex.foundation.settings.recommended

import analytics.Analytics
import analytics.AnalyticsEvent

object RecommendedFeaturesTracker {
    @JvmStatic
    fun trackFeatureAction(title: String, actionName: String) {
        Analytics.track(
            AnalyticsEvent("Glip_Mobile_recommendedFeatures").apply {
                // Joins the title and summary with a plus sign, for example "Customizable tabs+Set
                // preferred tabs". An empty summary leaves a trailing plus.
                addProperty("Option", "$title+$actionName")
            }
        )
    }

    @JvmStatic
    fun trackBetaBannerTapped() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_resourceCenter_betaFeatureBannerTapped"))
    }

    @JvmStatic
    fun trackBetaBannerDismissed() {
        Analytics.track(AnalyticsEvent("Glip_Mobile_resourceCenter_betaFeatureBannerDismissed"))
    }
}
