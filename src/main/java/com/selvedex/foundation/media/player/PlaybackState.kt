package com.selvedex.foundation.media.player

/**
 * Playback progress of one source, separate from the setup state in PlayerState.
 */
enum class PlaybackState {
    IDLE,
    WAITTOPLAY,

    /**
     * Used when the audio is completely loaded
     */
    PREPARED,

    /**
     * Used when the audio started playing
     */
    PLAYING,

    /**
     * Used when audio playback is completed.
     */
    COMPLETED,

    /**
     * Used when audio is paused
     */
    PAUSED,
}
