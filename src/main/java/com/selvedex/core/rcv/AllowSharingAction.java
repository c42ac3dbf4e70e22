package com.selvedex.core.rcv;

/**
 * DISABLE has ordinal 0 and ENABLE has ordinal 1, in declared order.
 */
public enum AllowSharingAction {
    DISABLE,
    ENABLE;
}
