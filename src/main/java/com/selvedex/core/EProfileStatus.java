package com.selvedex.core;

/**
 * Profile status with a single constant, ENABLE.
 */
public enum EProfileStatus {
    ENABLE
}
