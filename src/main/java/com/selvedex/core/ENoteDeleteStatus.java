package com.selvedex.core;

/**
 * Note delete outcome: NOTE_DELETE_SUCCESS, NOTE_DELETE_LOCKED_BY_OTHER or NOTE_DELETE_FAIL.
 */
public enum ENoteDeleteStatus {
    NOTE_DELETE_SUCCESS,
    NOTE_DELETE_LOCKED_BY_OTHER,
    NOTE_DELETE_FAIL
}
