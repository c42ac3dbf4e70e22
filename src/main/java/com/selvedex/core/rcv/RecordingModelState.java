/*
 * Six possible recording states, in declared order from HAS_VIDEO to STATUS_ERROR.
 */
package com.selvedex.core.rcv;

public enum RecordingModelState {
    HAS_VIDEO,
    IN_PROGRESS,
    NOT_SHARED,
    NO_VIDEO,
    PROCESSING_FAILED,
    STATUS_ERROR;
}
