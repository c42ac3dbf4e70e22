/*
 * Keeps a ringing call's vibration going while callers hold tokens: volume hands out a fresh
 * token, setVolume holds it, restoreVolume lets it go and stopVibrate drops all of them. Vibration
 * starts when the set goes from empty to one token and is cancelled when it empties. Every change
 * to the set runs under the instance lock.
 */
package com.selvedex.uikit.os

import android.content.Context
import android.media.AudioManager
import android.os.Vibrator
import com.selvedex.uikit.base.BaseApplication
import java.util.Random

/**
 * Vibrates for a ringing call while at least one token holds it. A token comes from volume, is
 * held by setVolume and let go by restoreVolume; stopVibrate drops them all.
 */
class VibrateManager private constructor() {
    private var activeTokens: Set<Int> = emptySet()

    private val context: Context get() = BaseApplication.getAppContext()

    /**
     * Draws random ints until one is neither INVALID_TOKEN nor already held; the token is only
     * recorded once it is passed to setVolume.
     */
    val volume: Int
        get() {
            val random = Random()
            while (true) {
                val token = random.nextInt()
                if (token != INVALID_TOKEN && token !in activeTokens) return token
            }
        }

    @Synchronized
    fun setVolume(token: Int) {
        // Invalid, duplicate and silent-mode tokens return before being stored, so a later
        // restoreVolume with them does nothing.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        if (token == INVALID_TOKEN || token in activeTokens ||
            audioManager?.ringerMode == AudioManager.RINGER_MODE_SILENT
        ) return
        activeTokens = activeTokens + token
        if (activeTokens.size == 1) vibrator()?.vibrateWaveform(longArrayOf(0, 1000, 1000), 0)
    }

    @Synchronized
    fun restoreVolume(token: Int) {
        if (token !in activeTokens) return
        activeTokens = activeTokens - token
        if (activeTokens.isEmpty()) vibrator()?.cancel()
    }

    @Synchronized
    fun stopVibrate() {
        activeTokens = emptySet()
        vibrator()?.cancel()
    }

    private fun vibrator() = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?

    companion object {
        const val INVALID_TOKEN = -1

        val instance by lazy { VibrateManager() }
    }
}
