package com.ixlevan.rtc;

/** Signal that Engine.manualCrash raises. */
public enum CrashType {
    SIGSEGV_CRASH,
    SIGABRT_CRASH,
    SIGILL_CRASH
}
