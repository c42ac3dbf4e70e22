/*
 * Forwards Logger lines to the core's shared output writer. toCoreLevel turns an Android log
 * priority into the core's LogLevel, and the PAL log provider uses the same mapping.
 */
package com.selvedex.foundation.app

import android.util.Log
import com.selvedex.core.common.IOutputWritter
import com.selvedex.core.common.LogLevel
import com.selvedex.uikit.utils.LogPrinter

/** Writes Logger lines to the core's shared output writer. */
class OutputWriterLogPrinter(private val writer: IOutputWritter) : LogPrinter {
    override fun print(level: Int, tags: String, message: String) {
        writer.writeToLog(toCoreLevel(level), tags, message)
    }

    companion object {
        @JvmStatic
        fun toCoreLevel(priority: Int): LogLevel = when (priority) {
            // Any priority not listed becomes ERROR_LEVEL, including Log.ERROR (6) and Log.ASSERT
            // (7).
            Log.VERBOSE -> LogLevel.VERBOSE_LEVEL
            Log.DEBUG -> LogLevel.DEBUG_LEVEL
            Log.INFO -> LogLevel.INFO_LEVEL
            Log.WARN -> LogLevel.WARNING_LEVEL
            else -> LogLevel.ERROR_LEVEL
        }
    }
}
