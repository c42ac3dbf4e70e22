/*
 * Lists the waiting-room states, each with a code equal to its ordinal, plus a lookup from code
 * back to state.
 */
package com.selvedex.video.meeting.rcv.inmeeting.waitingroom

enum class WaitingRoomMode(val code: Int) {
    JOIN_BEFORE_HOST(0),
    WAITING_ROOM_WHEN_JOIN(1),
    WAITING_ROOM_IN_MEETING(2),
    BEEN_DENIED(3),
    NONE(4);

    companion object {
        private val map = WaitingRoomMode.values().associateBy(WaitingRoomMode::code)
        /**
         * Returns null for a null or unknown code.
         */
        fun fromCode(code: Int?): WaitingRoomMode? {
            return if (code != null) {
                map[code]
            } else {
                null
            }
        }
    }
}
