/*
 * Fixed set of activity lifecycle telemetry events. Each object passes its reported name to the
 * constructor, and all share LifeCycleCategory.
 */
package app.telemetry

import app.logging.EventCategory

/**
 * Tracking Activity Lifecycle Event
 */
sealed class ActivityLifecycleEvent(private val eventName: String) : TelemetryEvent {
    /**
     * The override narrows the type to LifeCycleCategory, so callers need no cast.
     */
    override val category: EventCategory.LifeCycleCategory
        get() = EventCategory.LifeCycleCategory

    /**
     * The constructor string is the reported name; editing it changes the telemetry output.
     */
    override val name: String
        get() = eventName

    object OnCreate : ActivityLifecycleEvent("On create")
    object OnStart : ActivityLifecycleEvent("On start")
    object OnResume : ActivityLifecycleEvent("On resume")
    object OnPause : ActivityLifecycleEvent("On pause")
    object OnStop : ActivityLifecycleEvent("On stop")
    object OnDestroy : ActivityLifecycleEvent("On destroy")
}
