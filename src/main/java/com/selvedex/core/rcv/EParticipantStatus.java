package com.selvedex.core.rcv;

/**
 * Six constants in alphabetical order; ACTIVE has ordinal 0 and WAITING_ROOM_JOINING has ordinal
 * 5.
 */
public enum EParticipantStatus {
    ACTIVE,
    IN_WAITING_ROOM,
    NO_ANSWER,
    REJECTED,
    RINGING,
    WAITING_ROOM_JOINING;
}
