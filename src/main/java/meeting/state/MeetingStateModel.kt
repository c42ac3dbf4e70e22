/*
 * Snapshot of four meeting flags, visible only within its module.
 */
package meeting.state

internal data class MeetingStateModel(
    val isInWaitingRoom: Boolean,
    val isMeetingConnected: Boolean,
    val isMeetingEnded: Boolean,
    val isInBreakoutRoomTransition: Boolean
)
