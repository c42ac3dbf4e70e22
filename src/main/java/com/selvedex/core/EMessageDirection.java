package com.selvedex.core;

/**
 * Message direction with two constants: INBOUND or OUTBOUND.
 */
public enum EMessageDirection {
    INBOUND,
    OUTBOUND
}
