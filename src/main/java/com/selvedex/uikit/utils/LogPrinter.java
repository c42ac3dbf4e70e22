package com.selvedex.uikit.utils;

/**
 * Receives every line that Logger writes; level is an android.util.Log priority.
 */
public interface LogPrinter {
    void print(int level, String tags, String message);
}
