/*
 * Sync states: INIT, NONE, plus loading, finished and failed for FSYNC and ISYNC.
 */
package com.selvedex.core.common;

public enum ESyncStatus {
    FSYNC_FAILED,
    FSYNC_FINISHED,
    FSYNC_LOADING,
    INIT,
    ISYNC_FAILED,
    ISYNC_FINISHED,
    ISYNC_LOADING,
    NONE;
}
