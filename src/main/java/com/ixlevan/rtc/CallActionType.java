package com.ixlevan.rtc;

/** Action on a call whose result the engine reports back. */
public enum CallActionType {
    HOLD,
    UNHOLD,
    PARK_TO_LOCATION,
    PAUSE_ACR,
    RESUME_ACR,
    PROMOTE_TO_VIDEO
}
