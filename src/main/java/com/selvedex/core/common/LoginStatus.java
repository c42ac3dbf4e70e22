package com.selvedex.core.common;

public enum LoginStatus {
    IN_PROGRESS,
    LOGGED_IN,
    LOGGED_IN_RCV_MEETING,
    LOGGED_IN_RC_ONLY,
    NOT_LOGGED_IN;
}
