package com.ixlevan.rtc;

/** State of the RTC engine. */
public enum EngineState {
    UNINITIALIZED,
    INITIALIZED
}
