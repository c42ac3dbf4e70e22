/*
 * Three constants in alphabetical order, from ADMIT_FAIL at 0 to MOVE_TO_WAITING_FAIL at 2.
 */
package com.selvedex.core.rcv;

public enum EUpdateWaitingRoomStatusErrorType {
    ADMIT_FAIL,
    DENIED_FAIL,
    MOVE_TO_WAITING_FAIL;
}
