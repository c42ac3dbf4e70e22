/*
 * Enumerates five status kinds, from sharing and speaking to breakout-room transition.
 */
package meeting.state

enum class MeetingStatusType {
    SHARING,
    SPEAKING,
    CONNECTING,
    IN_WAITING_ROOM,
    BREAKOUT_ROOM_TRANSITION
}
