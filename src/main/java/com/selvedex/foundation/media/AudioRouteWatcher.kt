/*
 * Runs a deferred action on the main thread only if no available-route change arrives before it
 * fires. runDelayed clears a shared flag and posts the action, and onAvailableAudioRouteChange
 * sets the flag. The flag is only set while the watcher is registered with AudioRouteManager, so
 * register must come before runDelayed for the guard to work.
 */
package com.selvedex.foundation.media

import android.os.Handler
import android.os.Looper
import app.audio2.AudioRouteListener
import app.audio2.AudioRouteManager.AudioRoute2
import app.audio2.AudioRouteManager.AudioUsage

class AudioRouteWatcher : AudioRouteListener {

    companion object {
        private const val DEFAULT_DELAY_MS = 2000L
    }

    /**
     * Prevents callback execution if routes have changed prior to a run.
     */
    private var routeChanged = false

    /**
     * Runs [action] after a [delay] if the audio route hasn't been changed.
     */
    fun runDelayed(delay: Long = DEFAULT_DELAY_MS, action: () -> Unit) {
        // The flag is shared by all pending actions, so each call clears a change that earlier
        // pending actions would otherwise have seen.
        routeChanged = false
        Handler(Looper.getMainLooper()).postDelayed(
            {
                if (!routeChanged) {
                    action.invoke()
                }
            },
            delay,
        )
    }

    fun register() {
        AudioRouteManager.getInstance().registerListener(this)
    }

    fun unregister() {
        AudioRouteManager.getInstance().unregisterListener(this)
    }

    override fun onAudioFocusChange(audioUsage: AudioUsage?, hasFocus: Boolean) {
    }

    override fun onAvailableAudioRouteChange(
        audioUsage: AudioUsage?,
        activeAudioRoute: AudioRoute2?,
        availableAudioRoutes: MutableSet<AudioRoute2>?,
    ) {
        routeChanged = true
    }

    override fun onExternalAudioDeviceDisconnected() {
    }

    override fun onBluetoothDeviceChange(
        audioUsage: AudioUsage?,
        bluetoothDeviceNames: MutableSet<String>?,
        currentDeviceName: String?,
    ) {
    }

}
