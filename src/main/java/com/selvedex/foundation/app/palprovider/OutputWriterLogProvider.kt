/*
 * Forwards PAL log lines to the core output writer. When a throwable is present, its stack trace
 * is appended on a new line, and the priority is mapped through
 * OutputWriterLogPrinter.toCoreLevel.
 */
package com.selvedex.foundation.app.palprovider

import android.util.Log
import com.ixlevan.pal.impl.utils.PalLog
import com.selvedex.core.common.IOutputWritter
import com.selvedex.foundation.app.OutputWriterLogPrinter

/** Writes the PAL's log lines to the core's shared output writer. */
class OutputWriterLogProvider(private val writer: IOutputWritter) : PalLog.Provider {
    override fun log(priority: Int, tag: String, message: String, throwable: Throwable?) {
        val text = if (throwable == null) message else message + '\n' + Log.getStackTraceString(throwable)
        writer.writeToLog(OutputWriterLogPrinter.toCoreLevel(priority), tag, text)
    }
}
