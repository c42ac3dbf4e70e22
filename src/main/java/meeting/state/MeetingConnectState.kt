/*
 * Lists four states: connected, connecting, not connected and reconnecting.
 */
package meeting.state

enum class MeetingConnectState {
    CONNECTED,
    CONNECTING,
    NO_CONNECTED,
    RECONNECTING
}
