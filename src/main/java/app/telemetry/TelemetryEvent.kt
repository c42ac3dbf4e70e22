/*
 * Contract implemented by the sealed telemetry event families. Category and name are all they
 * expose.
 */
package app.telemetry

import app.logging.EventCategory

interface TelemetryEvent {
    val category: EventCategory
    val name: String
}
