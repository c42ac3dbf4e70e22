package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

/**
 * An enum type respects every action for waiting people
 */
enum class WaitingRoomAction {
    ADMIN,
    DENY,
    MOVE_TO_WAITING_ROOM_IN_MEETING
}
