package com.selvedex.foundation.media.player

/**
 * onStart, onResume and onProgress must be implemented; the others default to doing nothing.
 */
interface PlayerListener {
    /**
     * Media playback start or resumed
     */
    fun onStart()

    /**
     * Media playback resume after pause or start from halt
     */
    fun onResume()

    /**
     * Media load finished
     */
    fun onPrepared() {}

    /**
     * Media playback complete
     */
    fun onCompletion() {}

    /**
     * Media playback stop
     */
    fun onStop() {}

    /**
     * Media playback paused
     */
    fun onPause() {}

    /**
     * When there's error during media load or media play
     * [errorCode] is type error between [PlayerError]
     *
     * [return] listener should return true if this error has been handled
     */
    fun onError(errorCode: PlayerError): Boolean {
        // By default the error is reported as unhandled.
        return false
    }

    /**
     * Media playback progress
     * [currentPosition] - in milliseconds unit
     */
    fun onProgress(currentPosition: Int)
}
