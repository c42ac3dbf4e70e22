/*
 * Receives the log file whose list row was acted on.
 */
package com.selvedex.foundation.debug.log

import java.io.File

interface LogFileClickListener {
    fun onLogFileClicked(file: File)
}
