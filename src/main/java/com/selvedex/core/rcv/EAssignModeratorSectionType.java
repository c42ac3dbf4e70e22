/*
 * Two constants: COWORKER has ordinal 0 and GUEST has ordinal 1.
 */
package com.selvedex.core.rcv;

public enum EAssignModeratorSectionType {
    COWORKER,
    GUEST;
}
