package com.selvedex.foundation.media.player

import android.net.Uri

/**
 * Units for position and duration are left to implementations.
 */
interface MediaSource {
    /**
     * Get the position of the playback
     */
    fun getPosition(): Long

    /**
     * Get the duration of the play
     */
    fun getDuration(): Long

    /**
     * Get the playable source of this mediaSource
     */
    fun getUri(): Uri

    fun isReady(): Boolean
}
