package com.selvedex.core.common;

public enum LogLevel {
    DEBUG_LEVEL,
    ERROR_LEVEL,
    INFO_LEVEL,
    VERBOSE_LEVEL,
    WARNING_LEVEL;
}
