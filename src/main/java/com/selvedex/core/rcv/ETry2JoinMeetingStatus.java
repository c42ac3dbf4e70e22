/*
 * No constants, so values() is empty and only null is possible.
 */
package com.selvedex.core.rcv;

public enum ETry2JoinMeetingStatus {
    ;
}
