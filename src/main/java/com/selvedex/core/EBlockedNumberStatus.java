package com.selvedex.core;

/**
 * Blocked-number state: BLOCKED, INVISIBLE or UNBLOCKED.
 */
public enum EBlockedNumberStatus {
    BLOCKED,
    INVISIBLE,
    UNBLOCKED
}
