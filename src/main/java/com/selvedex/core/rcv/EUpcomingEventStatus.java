/*
 * ONGOING has ordinal 0 and UPCOMING has ordinal 1, in alphabetical order.
 */
package com.selvedex.core.rcv;

public enum EUpcomingEventStatus {
    ONGOING,
    UPCOMING;
}
