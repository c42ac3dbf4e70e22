package com.selvedex.foundation.media.player

import android.net.Uri

/**
 * Use the Uri as audio source
 */
class UriMediaSource(private val uri: Uri) : MediaSource {

    override fun getUri() = uri

    /**
     * -1 means no start position, which SharedAudioPlayer treats as 0.
     */
    override fun getPosition(): Long {
        return -1
    }

    /**
     * For Uri audio source, we could not get its duration
     */
    override fun getDuration(): Long {
        return -1
    }

    /**
     * For Uri audio source, once it is ready, it could start playback
     */
    override fun isReady(): Boolean {
        return true
    }
}
