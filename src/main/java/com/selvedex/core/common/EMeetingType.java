/*
 * Four meeting kinds, UNKNOWN among them.
 */
package com.selvedex.core.common;

public enum EMeetingType {
    RCV,
    RCW,
    UNKNOWN,
    ZOOM;
}
