package com.selvedex.core;

/**
 * Note action outcome: NOTE_ACTION_SUCCESS or NOTE_ACTION_FAIL.
 */
public enum ENoteActionStatus {
    NOTE_ACTION_FAIL,
    NOTE_ACTION_SUCCESS
}
