package com.selvedex.pal.rcv.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import com.selvedex.core.common.IOutputWritter;
import com.selvedex.core.common.LogLevel;
import com.selvedex.uikit.utils.LogPrinter;

/**
 * Writes the media layer's log lines into the core's log at the matching level.
 */
public class RcvPalLogPrinter implements LogPrinter {
    @NonNull
    private final IOutputWritter writer;

    public RcvPalLogPrinter(@NonNull IOutputWritter writer) {
        this.writer = writer;
    }

    @Override
    public void print(int level, String tags, String message) {
        LogLevel coreLevel;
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
