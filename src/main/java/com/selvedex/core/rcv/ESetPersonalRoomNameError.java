package com.selvedex.core.rcv;

/**
 * Same layout as ESetPersonalMeetingIdError: STATUS_OK comes last at ordinal 2.
 */
public enum ESetPersonalRoomNameError {
    PRN_HAS_BEEN_TAKEN,
    SERVER_ERROR,
    STATUS_OK;
}
