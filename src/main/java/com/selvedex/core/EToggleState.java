package com.selvedex.core;

/**
 * Toggle state with two constants, OFF at ordinal zero and then ON.
 */
public enum EToggleState {
    OFF,
    ON
}
