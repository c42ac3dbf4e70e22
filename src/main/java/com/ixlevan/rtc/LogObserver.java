/*
 * Receives each line the engine logs, with its tag, level and source file.
 */
package com.ixlevan.rtc;

/** Implemented by LogObserverImpl. */
public abstract class LogObserver {
    public abstract void onLog(String tag, LogLevel logLevel, String file, String text);
}
