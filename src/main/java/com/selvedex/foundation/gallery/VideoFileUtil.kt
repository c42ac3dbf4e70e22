/*
 * Reads a video's duration in milliseconds from its metadata and returns -1 when it cannot.
 */
package com.selvedex.foundation.gallery

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import com.selvedex.uikit.utils.Logger2

object VideoFileUtil {
    private const val TAG = "VideoFileUtil"
    private const val INVALID_DURATION = -1L

    /**
     * Any failure leaves -1: the source cannot be opened, the duration key is missing, or its
     * value is not a number. The retriever is released in the finally block on every path.
     */
    fun getVideoDuration(context: Context, uri: Uri): Long {
        val mmr = MediaMetadataRetriever()
        var durationMs = INVALID_DURATION
        try {
            mmr.setDataSource(context, uri)
            durationMs =
                mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong()
                    ?: INVALID_DURATION
        } catch (e: Exception) {
            Logger2.d(TAG, "(VideoFileUtil.kt:25) getVideoDuration Error: $e.")
        } finally {
            mmr.release()
        }
        return durationMs
    }
}
