/*
 * Closed set of four event categories, each a singleton holding a readable description.
 */
package app.logging

sealed class EventCategory(val description: String) {
    object UserActionCategory : EventCategory("User action in meeting")
    object WebinarEventCategory : EventCategory("Webinar event")
    object ApplicationStatusCategory : EventCategory("Application status")
    object LifeCycleCategory : EventCategory("Life cycle")
}
