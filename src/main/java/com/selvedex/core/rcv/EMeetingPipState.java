/*
 * Three constants in alphabetical order; DEFAULT has ordinal 0 and MINIMIZED has ordinal 2.
 */
package com.selvedex.core.rcv;

public enum EMeetingPipState {
    DEFAULT,
    EXPANDED,
    MINIMIZED;
}
