package com.selvedex.core;

/**
 * Huddle status with two constants: LIVE or NOT_STARTED.
 */
public enum EHuddleStatus {
    LIVE,
    NOT_STARTED
}
