/*
 * Turns attachment user actions (add, delete, edit, retry) into analytics events according to the
 * file selector mode. Task attachments report all four actions, fax mode reports only additions,
 * and undefined mode reports nothing. Each method builds one AnalyticsEvent, adds any string
 * properties and passes it to Analytics.track.
 */
package com.selvedex.foundation.attachment

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.EFileSelectorMode
import com.selvedex.core.ESendStatus

object AttachmentAnalytics {

    @JvmStatic
    fun trackFileDeleted(fileSelectorMode: EFileSelectorMode, sendStatus: ESendStatus) {
        when (fileSelectorMode) {
            EFileSelectorMode.RC_FAX, EFileSelectorMode.UNDEFINED -> {
                // do nothing
            }
            EFileSelectorMode.TASK_ATTACHMENT -> {
                // Only the three listed send statuses map to a label; any other ESendStatus value
                // returns early, so no delete event is sent for it.
                val status = when (sendStatus) {
                    ESendStatus.SUCCESS -> "successful"
                    ESendStatus.FAIL -> "failed"
                    ESendStatus.INPROGRESS -> "in progress"
                    else -> return
                }
                val event = AnalyticsEvent("Glip_Mobile_messaging_taskAttachmentDeleted")
                event.addProperty("status", status)
                Analytics.track(event)
            }
        }
    }

    @JvmStatic
    fun trackFileEdited(fileSelectorMode: EFileSelectorMode) {
        when (fileSelectorMode) {
            EFileSelectorMode.RC_FAX, EFileSelectorMode.UNDEFINED -> {
                // do nothing
            }
            EFileSelectorMode.TASK_ATTACHMENT -> {
                Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_taskAttachmentEdited"))
            }
        }
    }

    @JvmStatic
    fun trackFileRetry(fileSelectorMode: EFileSelectorMode) {
        when (fileSelectorMode) {
            EFileSelectorMode.RC_FAX, EFileSelectorMode.UNDEFINED -> {
                // do nothing
            }
            EFileSelectorMode.TASK_ATTACHMENT -> {
                Analytics.track(AnalyticsEvent("Glip_Mobile_messaging_taskAttachmentRetry"))
            }
        }
    }

    @JvmStatic
    fun trackFileAdded(fileSelectorMode: EFileSelectorMode, fileFormat: String, source: String) {
        // The event name depends on the mode, and any mode other than fax or task attachment
        // returns before an event is built.
        val eventName = when (fileSelectorMode) {
            EFileSelectorMode.RC_FAX -> "Glip_Mobile_phone_faxAddDocument"
            EFileSelectorMode.TASK_ATTACHMENT -> "Glip_Mobile_messaging_taskAttachmentAdded"
            else -> return
        }
        val event = AnalyticsEvent(eventName)
        // Both property values are passed through from the caller unchanged.
        event.addProperty("sources", source)
        event.addProperty("fileFormat", fileFormat)
        Analytics.track(event)
    }
}
