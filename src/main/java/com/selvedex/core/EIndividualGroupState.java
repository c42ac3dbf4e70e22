package com.selvedex.core;

/**
 * Individual group state with two constants: NONE or UNKNOWN_PSEUDO.
 */
public enum EIndividualGroupState {
    NONE,
    UNKNOWN_PSEUDO
}
