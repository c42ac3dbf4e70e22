package com.ixlevan.rtc;

/** Key of a value that a call action reports back. */
public enum CallActionDataKey {
    PARK_EXTENSION
}
