/*
 * Defines two singleton app-state telemetry events, both under ApplicationStatusCategory.
 */
package app.telemetry

import app.logging.EventCategory

/**
 * 应用进入后台或回到前台的埋点定义
 */
sealed class AppStateEvent(private val eventName: String) : TelemetryEvent {
    /**
     * Narrowed category type, so no cast is needed.
     */
    override val category: EventCategory.ApplicationStatusCategory
        get() = EventCategory.ApplicationStatusCategory

    /**
     * Returns the constructor string unchanged.
     */
    override val name: String
        get() = eventName

    object BackToForeground : AppStateEvent("Back to foreground")
    object EnterBackground : AppStateEvent("Enter background")
}
