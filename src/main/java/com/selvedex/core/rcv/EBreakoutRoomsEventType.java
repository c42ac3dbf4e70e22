/*
 * Four constants in alphabetical order, from BREAKOUT_ROOMS_CLOSED at 0 to TRANSITION_END at 3.
 */
package com.selvedex.core.rcv;

public enum EBreakoutRoomsEventType {
    BREAKOUT_ROOMS_CLOSED,
    BREAKOUT_ROOMS_OPEN,
    TRANSITION_BEGIN,
    TRANSITION_END;
}
