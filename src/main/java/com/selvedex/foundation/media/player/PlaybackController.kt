package com.selvedex.foundation.media.player

import android.content.Context

/**
 * Positions are in milliseconds, but play and seekTo take Int. Values above Int.MAX_VALUE ms
 * (about 24.8 days) can't be passed, and -1 in play means "resume".
 */
interface PlaybackController {

    /**
     * Get the current position in milliseconds
     */
    fun getCurrentPosition(): Long

    /**
     * Get the duration in milliseconds
     */
    fun getDuration(): Long

    /**
     * Get the current playing status (playing/pause)
     */
    fun isPlaying(): Boolean

    /**
     * Prepare the source for playing
     */
    fun prepare(context: Context, source: MediaSource?): Boolean

    fun start2(): Boolean

    /**
     * Resume or play the source
     * [position] is the position of the media to play. or -1 to start at the halted position
     */
    fun play(position: Int = -1)

    /**
     * Pause the source
     */
    fun pause()

    /**
     * Seek to specific position of the playing media
     */
    fun seekTo(position: Int)

    /**
     * Add a listener to observe the player's output
     */
    fun addListener(listener: PlayerListener)
}
