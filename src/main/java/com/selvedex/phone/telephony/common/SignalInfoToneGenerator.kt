/*
 * Holds one shared ToneGenerator on the voice-call stream that plays the call-waiting supervisory
 * tone. Callers create it with initToneGenerator, play with playTone, then free it with release.
 * If construction throws a RuntimeException, the field stays null and playTone only logs and
 * returns. Creation and release both run under the same lock.
 */
package com.selvedex.phone.telephony.common

import android.media.AudioManager
import android.media.ToneGenerator
import com.selvedex.uikit.utils.Logger

class SignalInfoToneGenerator private constructor() {
    private val lock = Any()
    /**
     * Null until initToneGenerator succeeds, and null again after release.
     */
    private var toneGenerator: ToneGenerator? = null

    fun initToneGenerator() {
        if (toneGenerator == null) {
            synchronized(lock) {
                toneGenerator = try {
                    // TONE_VOLUME is 80 on ToneGenerator's 0 to 100 volume scale.
                    ToneGenerator(AudioManager.STREAM_VOICE_CALL, TONE_VOLUME)
                } catch (e: RuntimeException) {
                    Logger.i(TAG, "(SignalInfoToneGenerator.kt:30) init Exception caught while creating local tone generator: $e")
                    null
                }
            }
        }
    }

    fun playTone() {
        if (toneGenerator == null) {
            Logger.i(TAG, "(SignalInfoToneGenerator.kt:39) play ToneGenerator is null")
            return
        }
        toneGenerator?.startTone(ToneGenerator.TONE_SUP_CALL_WAITING)
    }

    fun release() {
        if (toneGenerator != null) {
            synchronized(lock) {
                toneGenerator?.release()
                toneGenerator = null
            }
        }
    }

    companion object {
        private const val TAG = "SignalInfoToneGenerator"

        /**
         * Kotlin's default lazy is synchronized, so the first read of instance creates the single
         * object; the private constructor makes instance the only way in.
         */
        private val lazyInstance = lazy { SignalInfoToneGenerator() }
        val instance
            get() = lazyInstance.value

        private const val TONE_VOLUME = 80
    }
}
