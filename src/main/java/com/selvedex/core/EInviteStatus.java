package com.selvedex.core;

/**
 * Invite status with two constants: HIDDEN or REGISTERED.
 */
public enum EInviteStatus {
    HIDDEN,
    REGISTERED
}
