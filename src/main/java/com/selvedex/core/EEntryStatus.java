package com.selvedex.core;

/**
 * Entry status with a single constant, ENABLE.
 */
public enum EEntryStatus {
    ENABLE
}
