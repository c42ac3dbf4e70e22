package com.selvedex.core;

/**
 * File delete outcome: FILE_DELETE_SUCCESS, FILE_DELETE_FAIL or FILE_DELETE_FAIL_BY_GUEST.
 */
public enum EFileDeleteStatus {
    FILE_DELETE_FAIL,
    FILE_DELETE_FAIL_BY_GUEST,
    FILE_DELETE_SUCCESS
}
