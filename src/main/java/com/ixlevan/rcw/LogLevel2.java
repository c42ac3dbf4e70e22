/*
 * Severity levels that WebinarManager sends with each message it forwards to its logger.
 */
package com.ixlevan.rcw;

public enum LogLevel2 {
    INFO, WARNING, ERROR
}
