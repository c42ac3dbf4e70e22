package com.selvedex.core;

/**
 * Call status: MISSED, INPROGRESS, ENDED, NOTANSWERED or CANCELLED, in that ordinal order.
 */
public enum ECallStatus {
    MISSED,
    INPROGRESS,
    ENDED,
    NOTANSWERED,
    CANCELLED
}
