package com.selvedex.foundation.app

import android.util.Log
import com.selvedex.uikit.utils.LogPrinter

/** Writes Logger lines to android.util.Log until the core's output writer takes over. */
object DefaultLogPrinter : LogPrinter {
    override fun print(level: Int, tags: String, message: String) {
        Log.println(level, tags, message)
    }
}
