/*
 * Sends one analytics tracking event in the Setup category; SmbActivity calls it on every
 * onCreate.
 */
package com.selvedex.foundation.smb

import analytics.Analytics
import analytics.TrackingEvent

object CompanySetupTracker {

    /**
     * Logs the company setup event.
     */
    @JvmStatic
    fun logCompanySetupEvent() {
        Analytics.track(
            TrackingEvent(
                "Setup",
                "Glip_Mobile_adminCompanySetup",
            ),
        )
    }
}
