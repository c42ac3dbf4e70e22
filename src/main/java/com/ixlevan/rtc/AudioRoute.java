package com.ixlevan.rtc;

/** Audio output of a call. */
public enum AudioRoute {
    NONE,
    BUILT_IN_RECEIVER,
    BUILT_IN_SPEAKER,
    HEADPHONE,
    BLUETOOTH
}
