/*
 * Holds the outcome of a file copy: the resulting paths and any exception, both nullable.
 */
package com.selvedex.foundation.app.localfile

data class CopyFileResult(
    var filePaths: Array<String>?,
    var error: Exception?
)
