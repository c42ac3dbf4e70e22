/*
 * An AnalyticsEvent with an optional category, which Analytics.track prints in brackets.
 */
package analytics

class TrackingEvent(val eventCategory: String?, val event: String) : AnalyticsEvent(event) {
    fun getCategory(): String? = eventCategory

    fun getName(): String = event
}
