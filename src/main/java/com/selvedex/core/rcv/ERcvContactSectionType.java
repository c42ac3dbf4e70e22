package com.selvedex.core.rcv;

/**
 * Two constants: DIRECTORY has ordinal 0 and GUEST has ordinal 1.
 */
public enum ERcvContactSectionType {
    DIRECTORY,
    GUEST;
}
