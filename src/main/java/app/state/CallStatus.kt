/*
 * Three call outcomes: a network error, a call in progress, or a meeting in progress.
 */
package app.state

enum class CallStatus {
    NETWORK_ERROR, CALL_IN_PROGRESS, MEETING_IN_PROGRESS
}
