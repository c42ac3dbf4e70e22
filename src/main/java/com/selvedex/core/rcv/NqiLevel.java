/*
 * Level attached to each NqiDetails measurement: MEDIUM, POOR or UNKNOWN.
 */
package com.selvedex.core.rcv;

public enum NqiLevel {
    MEDIUM,
    POOR,
    UNKNOWN;
}
