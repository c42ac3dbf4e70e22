package com.ixlevan.rtc;

/** Voice quality of a call, as the engine rates it. */
public enum VoiceQuality {
    GOOD,
    FAIR,
    POOR,
    BAD
}
