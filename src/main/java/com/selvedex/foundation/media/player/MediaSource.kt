package com.selvedex.foundation.media.player

import android.net.Uri

/**
 * Units for position and duration are left to implementations.
 */
interface MediaSource {
    /**
     * Get the position of the playback
     */
    val position: Long

    /**
     * Get the duration of the play
     */
    val duration: Long

    /**
     * Get the playable source of this mediaSource
     */
    val uri: Uri

    fun isReady(): Boolean
}
