package com.selvedex.core;

/**
 * Invite person outcome: SUCCESS, or one of three FAILURE_ constants.
 */
public enum EInvitePersonStatus {
    FAILURE_EMAIL_ALREADY_TAKEN,
    FAILURE_NO_PERMISSION,
    FAILURE_OTHER,
    SUCCESS
}
