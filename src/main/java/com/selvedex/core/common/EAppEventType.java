/*
 * Two app event kinds: CALL and MEETING.
 */
package com.selvedex.core.common;

public enum EAppEventType {
    CALL,
    MEETING;
}
