/*
 * Fetches AudioRouteManager.getInstance() lazily on the first getAudioManager call, then reuses
 * that result.
 */
package app.audio

import app.audio2.AudioRouteManager

object AudioManagerHolder {

    private val audioManagerLazy = lazy { AudioRouteManager.getInstance() }

    fun getAudioManager(): AudioRouteManager {
        return audioManagerLazy.value
    }
}
