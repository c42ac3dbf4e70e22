package com.selvedex.core;

/**
 * Call direction: INBOUND, OUTBOUND, or UNKNOWN when neither applies.
 */
public enum ECallDirection {
    INBOUND,
    OUTBOUND,
    UNKNOWN
}
