/*
 * Receives a CopyFileResult when a copy finishes, through its one method.
 */
package com.selvedex.foundation.app.localfile

interface ResultCallback {
    fun onResult(result: CopyFileResult)
}
