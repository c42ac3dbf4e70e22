/*
 * Event type constants, listed alphabetically.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowEventType {
    EVENT_CALENDAR,
    EVENT_FREE_TIME;
}
