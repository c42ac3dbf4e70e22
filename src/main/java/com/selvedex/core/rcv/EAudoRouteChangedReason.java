/*
 * Alphabetical order: CATEGORY_CHANGED 0, DEVICE_REMOVE 1, ROUTE_OVERRIDE 2.
 */
package com.selvedex.core.rcv;

public enum EAudoRouteChangedReason {
    CATEGORY_CHANGED,
    DEVICE_REMOVE,
    ROUTE_OVERRIDE;
}
