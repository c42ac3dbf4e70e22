/*
 * Four calling availability statuses, ordered from AVAILABLE at ordinal zero.
 */
package com.selvedex.core.phone.telephony;

public enum EVoIPCallingStatus {
    AVAILABLE,
    COUNTRY_BLOCK,
    NO_PERMISSION,
    UNAVAILABLE;
}
