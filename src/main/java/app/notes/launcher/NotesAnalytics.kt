/*
 * Builds and sends analytics events for deleting and editing notes. Each event carries a Source
 * property and, only when a group type is passed, a destination label from MessageActionLogger's
 * groupTypeLabel extension, then goes to Analytics.track.
 */
package app.notes.launcher

import analytics.Analytics
import analytics.AnalyticsEvent
import com.selvedex.core.EGroupType
import com.selvedex.message.messages.MessageActionLogger

object NotesAnalytics {
    @JvmStatic
    fun trackNoteDeleted(source: String, type: EGroupType?) {
        val event: AnalyticsEvent =
            AnalyticsEvent("Notes Deleted").addProperty("Source", source)

        if (type != null) {
            event.addProperty("destination", MessageActionLogger.run { type.groupTypeLabel() })
        }

        Analytics.track(event)
    }

    @JvmStatic
    fun trackNoteEdited(source: String, type: EGroupType?) {
        // Edit events also carry postType "note", which delete events do not.
        val event: AnalyticsEvent =
            AnalyticsEvent("Notes Edited")
                .addProperty("Source", source)
                .addProperty("postType", "note")

        if (type != null) {
            event.addProperty("destination", MessageActionLogger.run { type.groupTypeLabel() })
        }

        Analytics.track(event)
    }
}
