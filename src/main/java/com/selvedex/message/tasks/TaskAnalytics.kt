/*
 * Sends named analytics events for the task screens through Analytics.track, each with at most one
 * property. Combination posts are handed to MessageActionLogger instead. Every function is
 * @JvmStatic, so Java callers reach it without INSTANCE.
 */
package com.selvedex.message.tasks

import analytics.Analytics
import analytics.AnalyticsEvent
import android.util.Pair
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.compose.attachment.AttachmentItem

/**
 * Events of the task screens: replies posted, reply menu taps, task edits and deletes.
 */
object TaskAnalytics {
    @JvmStatic
    fun trackReplyPost(postType: String) {
        Analytics.track(AnalyticsEvent("Task Reply Posted").addProperty("postType", postType))
    }

    @JvmStatic
    fun trackCombinationPost(postData: Pair<String, ArrayList<Long>>?, attachments: List<AttachmentItem>) {
        MessageActionLogger.logCombinationPost(postData, attachments)
    }

    @JvmStatic
    fun trackReplyTap(action: String) {
        Analytics.track(AnalyticsEvent("Task Reply Action Tapped").addProperty("action", action))
    }

    @JvmStatic
    fun trackEditTask() {
        Analytics.track(AnalyticsEvent("Task Edited"))
    }

    @JvmStatic
    fun trackDeleteTask() {
        Analytics.track(AnalyticsEvent("Task Deleted"))
    }
}
