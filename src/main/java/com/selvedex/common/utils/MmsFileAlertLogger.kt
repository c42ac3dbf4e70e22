/*
 * Sends an analytics event for an MMS file alert, with its type as a property.
 */
package com.selvedex.common.utils

import analytics.Analytics
import analytics.AnalyticsEvent

object MmsFileAlertLogger {
    fun logMmsFileAlert(alertType: String) {
        Analytics.track(AnalyticsEvent("Glip_mobile_phone_MMSFileAlert")
            .addProperty("alertType", alertType))
    }
}
