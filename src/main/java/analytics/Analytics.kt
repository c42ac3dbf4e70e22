/*
 * Writes analytics events to Logcat at debug level under the tag Analytics. Every alias below
 * forwards to track, so they all behave alike, and a null event is dropped. A TrackingEvent with a
 * non-null category prints as "[category] name {props}"; any other event prints as its own
 * toString.
 */
package analytics

import android.util.Log

object Analytics {
    private const val TAG = "Analytics"

    @JvmStatic
    fun track(event: AnalyticsEvent?) {
        if (event == null) return
        val category = (event as? TrackingEvent)?.eventCategory
        Log.d(TAG, if (category == null) event.toString() else "[$category] $event")
    }

    @JvmStatic
    fun log(event: AnalyticsEvent?) = track(event)

    @JvmStatic
    fun logEvent(event: AnalyticsEvent?) = track(event)

    @JvmStatic
    fun trackEvent(event: AnalyticsEvent?) = track(event)

    @JvmStatic
    fun logTrackingEvent(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun trackTrackingEvent(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun trackForService(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun trackPage(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun trackPageView(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun trackScreen(event: TrackingEvent?) = track(event)

    @JvmStatic
    fun setUserProperties(userId: String?, properties: Map<String, String>) {
        Log.d(TAG, "user $userId $properties")
    }
}
