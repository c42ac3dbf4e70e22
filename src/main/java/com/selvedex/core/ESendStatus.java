package com.selvedex.core;

/**
 * Send status: NONE, INPROGRESS, SUCCESS or FAIL.
 */
public enum ESendStatus {
    FAIL,
    INPROGRESS,
    NONE,
    SUCCESS
}
