package com.selvedex.core;

/**
 * Read status with two constants: READ or UNREAD.
 */
public enum EReadStatus {
    READ,
    UNREAD
}
