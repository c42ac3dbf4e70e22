/*
 * Six constants in alphabetical order, from DISCONNECTED at 0 to UNKNOWN at 5.
 */
package com.selvedex.core.rcv;

public enum ENqiStatus {
    DISCONNECTED,
    GOOD,
    MEDIUM,
    POOR,
    STABLE,
    UNKNOWN;
}
