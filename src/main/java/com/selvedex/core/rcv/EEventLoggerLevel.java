/*
 * Single constant RCV_STEP; values() has one element, at ordinal 0.
 */
package com.selvedex.core.rcv;

public enum EEventLoggerLevel {
    RCV_STEP;
}
