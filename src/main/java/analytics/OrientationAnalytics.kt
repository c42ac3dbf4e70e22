/*
 * Sends one analytics event per orientation change, recording the direction of the change and the
 * page where it happened.
 */
package analytics

import android.content.res.Configuration

/**
 * Analytic Object for tracking and logging orientation change
 */
object OrientationAnalytics {
    private const val EVENT_NAME = "Glip_Mobile_landscapePortrait"
    private const val KEY_ACTION = "action"
    private const val KEY_PAGE = "page"

    @JvmStatic
    fun logOrientationChange(orientation: Int, page: String) {
        // Any value other than landscape, including undefined, is reported as a change to
        // portrait.
        val action = if (orientation == Configuration.ORIENTATION_LANDSCAPE) "portrait to landscape" else "landscape to portrait"
        Analytics.track(AnalyticsEvent(EVENT_NAME).put(KEY_ACTION, action).put(KEY_PAGE, page))
    }
}
