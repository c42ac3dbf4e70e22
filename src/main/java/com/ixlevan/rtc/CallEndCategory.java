package com.ixlevan.rtc;

/** Who ended a call. */
public enum CallEndCategory {
    END_BY_UI,
    END_BY_OTHERS
}
