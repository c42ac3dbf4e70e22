/*
 * The three severities that RseLogger.log accepts.
 */
package com.selvedex.rcvutils.core;

public enum LogLevel {
    RCV_INFO,
    RCV_WARNING,
    RCV_ERROR;
}
