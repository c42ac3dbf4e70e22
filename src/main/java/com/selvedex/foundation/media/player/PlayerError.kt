package com.selvedex.foundation.media.player

/**
 * Player error codes
 */
enum class PlayerError {
    /**
     * Error while creating media player
     */
    INIT_FAILED,

    /**
     * Error while playing audio
     */
    PLAY_ERROR,

    NATIVE_CALL_NOT_IDLE,
}
