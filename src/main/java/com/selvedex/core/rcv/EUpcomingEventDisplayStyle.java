/*
 * Two constants, at ordinals 0 and 1 in declared order.
 */
package com.selvedex.core.rcv;

public enum EUpcomingEventDisplayStyle {
    DISPLAY_HIDE_HOST_NAME,
    DISPLAY_HIDE_SUBJECT_AND_HOST_NAME;
}
