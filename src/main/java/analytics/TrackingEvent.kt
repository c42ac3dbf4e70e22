package analytics

class TrackingEvent(val eventCategory: String?, val event: String) : AnalyticsEvent(event)
