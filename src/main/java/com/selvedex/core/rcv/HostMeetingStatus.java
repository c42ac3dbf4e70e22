/*
 * Names twelve meeting states. They are declared in alphabetical order, so ordinal order does not
 * follow any sequence of states.
 */
package com.selvedex.core.rcv;

public enum HostMeetingStatus {
    CONNECTING,
    ENDED,
    IN_MEETING,
    JOIN_AFTER_HOST,
    MOVE_TO_WAITING_ROOM,
    NEED_PASSWORD,
    ON_HOLD,
    PRE_MEETING,
    SHARING_START_VIEW,
    SHARING_VIEW,
    VERIFY_PASSWORD,
    WAITING_ROOM;
}
