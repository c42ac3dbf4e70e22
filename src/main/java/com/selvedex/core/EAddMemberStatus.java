package com.selvedex.core;

/**
 * Result of adding a member: SUCCESS, FAIL, NETWORK_ERROR or NOT_AUTHRIZED.
 */
public enum EAddMemberStatus {
    FAIL,
    NETWORK_ERROR,
    NOT_AUTHRIZED,
    SUCCESS
}
