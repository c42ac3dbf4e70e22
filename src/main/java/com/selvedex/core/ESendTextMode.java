package com.selvedex.core;

/**
 * Send text mode with three constants: SMS, PAGER or UNKNOWN.
 */
public enum ESendTextMode {
    PAGER,
    SMS,
    UNKNOWN
}
