package com.selvedex.core.rcv;

/**
 * Constants are in alphabetical order, so STATUS_OK sits last at ordinal 2.
 */
public enum ESetPersonalMeetingIdError {
    PMI_HAS_BEEN_TAKEN,
    SERVER_ERROR,
    STATUS_OK;
}
