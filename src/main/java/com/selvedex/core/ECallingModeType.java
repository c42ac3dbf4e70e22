package com.selvedex.core;

/**
 * Calling mode with two constants: DIRECT_DIAL or RING_OUT.
 */
public enum ECallingModeType {
    DIRECT_DIAL,
    RING_OUT
}
