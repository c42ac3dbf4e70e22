package com.ixlevan.rtc;

/** Tells the engine whether a call of another app holds the line. */
public abstract class ICallKitConflictChecker {
}
