/*
 * Eight presence states, from AVAILABLE through UNAVAILABLE, including DND.
 */
package com.selvedex.core.common;

public enum EPrensenceState {
    AVAILABLE,
    BUSY,
    DND,
    INVISIBLE,
    IN_MEETING,
    NOT_READY,
    ON_CALL,
    UNAVAILABLE;
}
