/*
 * Error kind for recents: server unavailable, or unknown.
 */
package com.selvedex.core.rcv;

public enum RecentsMeetingErrorType {
    SERVER_UNAVAILABLE_ERROR,
    UNKNOWN_ERROR;
}
