/*
 * Six constants in alphabetical order, so ordinal() runs from DISCONNECTING at 0 to UNKNOWN at 5.
 */
package com.selvedex.core.rcv;

public enum CallPhoneStatus {
    DISCONNECTING,
    END,
    FAIL,
    INIT,
    START,
    UNKNOWN;
}
