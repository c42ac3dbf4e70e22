package com.ixlevan.rtc;

/** Registration state of an account, as the RTC engine reports it. */
public enum AccountState {
    UNREGISTERED,
    IN_PROGRESS,
    REGISTERED,
    FAILED
}
