package com.selvedex.foundation.fcm.message

import android.content.Context
import android.os.PowerManager
import com.selvedex.uikit.utils.Logger2
import java.util.Random

/**
 * One partial wake lock is shared by callers, each identified by a token. The lock is taken when
 * the first token is added and released when the last one is removed.
 */
internal class NotificationWakeLockManager(
    private val context: Context,
    private val tag: String,
) {

    companion object {
        private const val TAG = "NotificationWakeLockManager"
        /**
         * The lock times out by itself after 60 s even if tokens remain. A later start only
         * reacquires it once the token set has emptied.
         */
        private const val WAKE_LOCK_TIMEOUT_MS = 60000L
        const val INVALID_TOKEN = -1L // Next random long should not be invalid
    }

    /**
     * Tokens of the callers that currently need the wake lock.
     */
    private var tokens: Set<Long> = emptySet()

    private var wakeLock: PowerManager.WakeLock? = null

    private fun checkTokensSize() {
        // This only logs; no tokens are dropped.
        if (tokens.size > 100) {
            Logger2.warn(
                TAG,
                "(NotificationWakeLockManager.kt:63) checkTokensSize " + "Wake up tokens size(${tokens.size}) > 100"
            )
        }
    }

    fun generateToken(): Long {
        val random = Random()
        var token = random.nextLong()
        // Tokens are redrawn until they are unused and not INVALID_TOKEN. A token is only
        // registered by startWakeLock.
        while (tokens.contains(token) || INVALID_TOKEN == token) {
            token = random.nextLong()
        }

        return token
    }

    /**
     * Registers [token] and acquires the wake lock when it is the first one.
     * Known and invalid tokens are ignored.
     */
    fun startWakeLock(token: Long) {
        if (tokens.contains(token) || INVALID_TOKEN == token) {
            return
        }

        tokens += token
        checkTokensSize()

        if (tokens.size == 1) {
            Logger2.info(TAG, "(NotificationWakeLockManager.kt:40) startWakeLock " + "Acquire notification wakeLock.")
            wakeLock = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)
                ?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)
                ?.apply {
                    acquire(WAKE_LOCK_TIMEOUT_MS)
                }
        }
    }

    /**
     * Unregisters [token] and releases the wake lock when no token is left.
     * @param token the token passed to [startWakeLock]
     */
    fun stopWakeLock(token: Long) {
        if (!tokens.contains(token)) {
            return
        }

        tokens -= token

        // The timeout may already have released the lock, and releasing an unheld wake lock
        // throws.
        if (tokens.isEmpty() && wakeLock?.isHeld == true) {
            Logger2.info(TAG, "(NotificationWakeLockManager.kt:54) stopWakeLock " + "Release notification wakeLock.")
            wakeLock?.release()
        }
    }
}
