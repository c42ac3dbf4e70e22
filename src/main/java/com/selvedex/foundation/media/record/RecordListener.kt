/*
 * Callbacks a RecordEngine sends about errors, state changes and progress.
 */
package com.selvedex.foundation.media.record

interface RecordListener {
    /**
     * The message defaults to null; the caller gets it as the second argument of its error
     * listener.
     */
    fun onRecordError(recordError: RecordError, message: String? = null)

    fun onRecordStateChanged(recordState: RecordState)

    fun onRecordProgress(elapsed: Long, amplitude: Int)
}
