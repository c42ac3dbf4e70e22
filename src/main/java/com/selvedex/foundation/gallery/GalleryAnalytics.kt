/*
 * Builds named analytics events for gallery files that are saved or shared, attaches string
 * parameters to each, and hands each event to Analytics.track straight away.
 */
package com.selvedex.foundation.gallery

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.EGroupType
import com.selvedex.message.messages.MessageActionLogger

object GalleryAnalytics {
    @JvmStatic
    fun trackFileSaved(groupType: EGroupType) {
        val event = AnalyticsEvent("File Saved/Downloaded")
        event.addParam("action", "Save")
        event.addParam("fileFormat", "photo")
        // The destination label comes from MessageActionLogger's groupTypeLabel extension, which
        // the with block brings into scope.
        event.addParam("destination", with(MessageActionLogger) { groupType.groupTypeLabel() })
        Analytics.track(event)
    }

    @JvmStatic
    fun trackFileSharedFromGlip() {
        val event = AnalyticsEvent("File Shared from Glip")
        event.addParam("fileFormat", "image")
        Analytics.track(event)
    }

    @JvmStatic
    fun trackFileShared(format: String) {
        val event = AnalyticsEvent("Glip_Mobile_messaging_shareFileinGlip")
        event.addParam("fileFormat", format)
        Analytics.track(event)
    }
}
