/*
 * Alphabetical order, so LARGE has ordinal 0 and SMALL has ordinal 2.
 */
package com.selvedex.core.rcv;

public enum ClosedCaptionsTextSize {
    LARGE,
    MEDIUM,
    SMALL;
}
