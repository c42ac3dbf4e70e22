/*
 * Reconnect outcome states listed alphabetically, so the ordinals imply no order of progress.
 */
package com.selvedex.core.common;

public enum ReconnectGlipStatus {
    RECONNECT_FAILURE,
    RECONNECT_IN_PROGRESS,
    RECONNECT_SUCCESS;
}
