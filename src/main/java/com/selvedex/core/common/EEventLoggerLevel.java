/*
 * Event logger level enum whose only constant is STEP.
 */
package com.selvedex.core.common;

public enum EEventLoggerLevel {
    STEP;
}
