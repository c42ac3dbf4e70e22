/*
 * Reference-counts ring requests so that many callers can share one incoming-call ringtone. A
 * caller gets a token from generateToken, passes it to startRing, and later passes it to stopRing.
 * The first active token starts playback and removing the last one stops it. init must run first,
 * because it creates the player that the other calls use.
 */
package com.selvedex.common.ringtone

import android.content.Context
import android.media.AudioManager
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2
import java.util.Random

class CallRingToneManager private constructor() {

    private val ringtoneUiController = ControllerFacade.createRingtoneSettingUi()

    private var context: Context? = null

    companion object {

        private const val TAG = "CallRingToneManager"

        /**
         * The one CallRingToneManager
         */
        @JvmStatic
        val instance: CallRingToneManager by lazy { CallRingToneManager() }

        const val INVALID_TOKEN = -1
    }

    private lateinit var ringtonePlayer: AsyncRingtonePlayer

    private var activeTokens: Set<Int> = emptySet()

    fun init(context: Context) {
        this.context = context
        ringtonePlayer = AsyncRingtonePlayer(context)
    }

    /**
     * get ringtone play token , you must use same token to call [stopRing].
     */
    fun generateToken(): Int {
        // Tokens are only checked here, not reserved, so a token counts as active only after
        // startRing.
        val random = Random()
        // unique active token
        while (true) {
            val token = random.nextInt()
            if (!activeTokens.contains(token) && INVALID_TOKEN != token) {
                return token
            }
        }
    }

    fun startRing(token: Int) {
        val audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
        audioManager?.run {
            // Silent or vibrate mode skips playback and does not record the token; without a
            // context this check is skipped.
            if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
                val msg = "Ringer mode is not normal, skip play ringtone"
                Logger2.i(TAG, "(CallRingToneManager.kt:47) startRing $msg")
                return
            }
        }

        // Example: startRing(A) makes the set {A} and starts playback, then startRing(B) makes {A,
        // B} and plays nothing more; repeated tokens and INVALID_TOKEN are ignored.
        if (!activeTokens.contains(token) && token != INVALID_TOKEN) {
            activeTokens = activeTokens + token
            checkTokensSize()
            if (activeTokens.size == 1) {
                val uri = ringtoneUiController.getIncomingCallRingTone()
                ringtonePlayer.requestPlay(uri)
            }
        }
    }

    fun stopRing(token: Int) {
        if (activeTokens.contains(token)) {
            activeTokens = activeTokens - token
            // Only removing the last token stops playback, and unknown tokens are ignored.
            if (activeTokens.isEmpty()) {
                ringtonePlayer.requestStop()
            }
        }
    }

    fun forceStopRing() {
        Logger2.e(TAG, "(CallRingToneManager.kt:72) forceStopRing Enter")
        // Clears every token, so later stopRing calls with old tokens do nothing.
        activeTokens = emptySet()
        ringtonePlayer.requestStop()
    }

    private fun checkTokensSize() {
        if (activeTokens.size > 100) {
            val msg = "Vibrate tokens size(${activeTokens.size}) > 100"
            Logger2.i(TAG, "(CallRingToneManager.kt:79) checkTokensSize $msg")
        }
    }
}
