/*
 * Section kind constants, listed alphabetically.
 */
package com.selvedex.core.joinnow;

public enum EJoinNowSectionType {
    EVENT_DAY_SECTION,
    EVENT_RECURRING_SECTION;
}
