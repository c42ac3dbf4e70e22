package com.selvedex.core.rcv;

/**
 * Alphabetical order: ALL_USER 0, ONLY_COWORKER 1, ONLY_LOGIN_USER 2.
 */
public enum ERcvMeetingUserType {
    ALL_USER,
    ONLY_COWORKER,
    ONLY_LOGIN_USER;
}
