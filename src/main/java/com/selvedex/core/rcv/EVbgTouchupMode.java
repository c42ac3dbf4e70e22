/*
 * Touch-up modes NONE, AUTO and CUSTOM, with NONE at ordinal zero.
 */
package com.selvedex.core.rcv;

public enum EVbgTouchupMode {
    NONE,

    AUTO,

    CUSTOM;
}
