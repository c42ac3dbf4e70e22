/*
 * Adapts Android-style log levels to the core log levels and forwards each message, with its tags,
 * to the IOutputWritter given at construction.
 */
package com.selvedex.foundation.app;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.common.LogLevel;
import com.selvedex.uikit.utils.LogPrinter;

public class AppLogPrinter implements LogPrinter {

    @NonNull
    private final IOutputWritter writer;

    public AppLogPrinter(@NonNull IOutputWritter writer) {
        this.writer = writer;
    }


    @Override
    public void print(int level, String tags, String message) {
        LogLevel coreLevel;
        // The integer level is matched against the android.util.Log constants. Log.DEBUG,
        // Log.ASSERT and any other value fall to the default, so print(Log.ASSERT, …) is written
        // at DEBUG_LEVEL.
        switch (level) {
            case Log.VERBOSE:
                coreLevel = LogLevel.VERBOSE_LEVEL;
                break;
            case Log.INFO:
                coreLevel = LogLevel.INFO_LEVEL;
                break;
            case Log.WARN:
                coreLevel = LogLevel.WARNING_LEVEL;
                break;
            case Log.ERROR:
                coreLevel = LogLevel.ERROR_LEVEL;
                break;
            default:
                coreLevel = LogLevel.DEBUG_LEVEL;
                break;
        }
        writer.writeToLog(coreLevel, tags, message);
    }
}
