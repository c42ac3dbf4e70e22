/*
 * Filter type constants listed alphabetically; the ordinals carry no ranking.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowFilterType {
    HOST_BY_EVERYONE,
    HOST_BY_ME,
    HOST_BY_PERSON,
    MY_CALENDAR;
}
