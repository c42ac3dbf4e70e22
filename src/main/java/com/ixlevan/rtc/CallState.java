package com.ixlevan.rtc;

/** State of a call in the RTC engine. */
public enum CallState {
    IDLE,
    PENDING,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    DISCONNECTING,
    DISCONNECTED
}
