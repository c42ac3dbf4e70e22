/*
 * Four constants in alphabetical order; WAITING_ROOM_OFF comes last at ordinal 3.
 */
package com.selvedex.core.rcv;

public enum EWaitingRoomMode {
    EVERYONE,
    NOT_CO_WORKERS,
    NOT_SIGNED_IN_USERS,
    WAITING_ROOM_OFF;
}
