/*
 * Builds and tears down a MediaSessionCompat whose playback state is set to playing, so
 * media-button and playback actions reach the supplied callback. It can also report a volume key
 * press once. Every session made by createMediaSession is meant to end in releaseMediaSession.
 * Volume handling goes through createVolumeProvider, which seeds CallVolumeProvider from the ring
 * stream's current levels.
 */
package com.selvedex.common.utils

import android.content.Context
import android.media.AudioManager
import android.os.Build
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.VolumeProviderCompat

object CallMediaSessionUtil {
    /**
     * Bit flags OR-ed into one Long mask; the session advertises each of these actions, so the
     * matching callback methods can be invoked.
     */
    private const val PLAYBACK_ACTIONS = (PlaybackStateCompat.ACTION_PLAY
        or PlaybackStateCompat.ACTION_PAUSE
        or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
        or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
        or PlaybackStateCompat.ACTION_STOP
        or PlaybackStateCompat.ACTION_PLAY_PAUSE
        or PlaybackStateCompat.ACTION_REWIND
        or PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID)

    // Do not monitor volume change for IS520_1
    private const val EXCLUDED_MODEL = "IS520_1"

    @JvmStatic
    fun createMediaSession(
        context: Context,
        callback: MediaSessionCompat.Callback? = null,
        volumeAdjustCallback: VolumeAdjustCallback? = null
    ): MediaSessionCompat {
        return MediaSessionCompat(context, "call media session").apply {
            // STATE_PLAYING at position 0 and speed 1.0 is set before the session is activated;
            // the actions mask tells the system which commands to offer.
            setPlaybackState(
                PlaybackStateCompat.Builder()
                    .setActions(PLAYBACK_ACTIONS)
                    .setState(PlaybackStateCompat.STATE_PLAYING, 0, 1.0f)
                    .build()
            )
            setCallback(callback)
            // Remote playback is set only when the model check passes and a listener is given;
            // otherwise the session stays on local playback.
            if (Build.MODEL != EXCLUDED_MODEL && volumeAdjustCallback != null) {
                setPlaybackToRemote(createVolumeProvider(context, volumeAdjustCallback))
            }
            // Activation comes last, after state, callback and volume routing are in place.
            isActive = true
        }
    }

    @JvmStatic
    fun releaseMediaSession(mediaSession: MediaSessionCompat?) {
        // A null session is ignored. Deactivating and clearing the callback before release stops
        // later events from reaching the old callback.
        mediaSession?.apply {
            isActive = false
            setCallback(null)
            release()
        }
    }

    private fun createVolumeProvider(
        context: Context,
        volumeAdjustCallback: VolumeAdjustCallback
    ): VolumeProviderCompat {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // The provider's range and start value come from STREAM_RING, e.g. max 7 and current 5
        // give a provider spanning 0 to 7 that starts at 5.
        val maxVolume = manager.getStreamMaxVolume(AudioManager.STREAM_RING)
        val currentVolume = manager.getStreamVolume(AudioManager.STREAM_RING)
        return CallVolumeProvider(volumeAdjustCallback, maxVolume, currentVolume)
    }

    private class CallVolumeProvider(
        private val volumeAdjustCallback: VolumeAdjustCallback,
        max: Int,
        current: Int
    ) : VolumeProviderCompat(VOLUME_CONTROL_RELATIVE, max, current) {

        /**
         * Set on the first adjustment and never reset, so each provider reports at most once
         * whatever the direction; reporting again needs a new session.
         */
        private var adjusted = false

        // Only the first volume adjustment is reported
        override fun onAdjustVolume(direction: Int) {
            if (!adjusted) {
                adjusted = true
                volumeAdjustCallback.onVolumeAdjusted()
            }
        }
    }

    interface VolumeAdjustCallback {
        fun onVolumeAdjusted()
    }
}
