/*
 * Error kinds sent to RecordListener.onRecordError.
 */
package com.selvedex.foundation.media.record

enum class RecordError {
    MAX_DURATION_REACHED,
    MAX_FILESIZE_REACHED,
    MIC_UNAVAILABLE,
    UNKNOWN
}
