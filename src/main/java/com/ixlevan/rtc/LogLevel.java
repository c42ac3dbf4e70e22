package com.ixlevan.rtc;

/** Level of a line that the engine logs. */
public enum LogLevel {
    OFF,
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL
}
