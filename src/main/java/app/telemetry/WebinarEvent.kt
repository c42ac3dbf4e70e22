/*
 * Webinar telemetry events that share WebinarEventCategory. Each object's name is its constructor
 * string.
 */
package app.telemetry

import app.logging.EventCategory

sealed class WebinarEvent(private val eventName: String) : TelemetryEvent {

    /**
     * Narrowed category type, so no cast is needed.
     */
    override val category: EventCategory.WebinarEventCategory
        get() = EventCategory.WebinarEventCategory

    /**
     * The name is taken unchanged from the constructor.
     */
    override val name: String
        get() = eventName

    object JoinWebinar :WebinarEvent("Join webinar")
    object WebinarStatus:WebinarEvent("Status")
    object WebinarPip : WebinarEvent("Webinar pip")
}
