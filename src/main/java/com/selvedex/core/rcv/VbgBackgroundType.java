/*
 * Seven background kinds, from BLUR to NONE, in declared ordinal order.
 */
package com.selvedex.core.rcv;

public enum VbgBackgroundType {
    BLUR,
    CLOUD_VIDEO,
    CUSTOM,
    CUSTOM_VIDEO,
    DEFAULT,
    MORE,
    NONE;
}
