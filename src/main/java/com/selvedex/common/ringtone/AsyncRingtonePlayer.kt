/*
 * Plays and stops one ringtone off the calling thread: requestPlay and requestStop only post
 * messages, and a single background looper thread handles them in the order they were posted.
 * handlePlay turns the key into a Ringtone through CallRingtoneProvider, starts it and marks it
 * playing, while handleStop stops it and clears the flag. Both handlers run only on that thread,
 * so ringtone and isPlaying need no locking. Audio route changes are posted to the main thread
 * around play and stop.
 */
package com.selvedex.common.ringtone

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2

/**
 * This class help you asynchronously play and stop some [Ringtone].
 * Support multi-threaded call, each request to play or stop will post in a queue.
 */
class AsyncRingtonePlayer(private val context: Context) {

    companion object {
        private const val TAG = "AsyncRingtonePlayer"
        private const val THREAD_NAME = "ringtone-player"
        private const val MSG_PLAY = 1
        private const val MSG_STOP = 2
    }

    /**
     * Created on first use, so the worker thread starts only when the first request arrives.
     */
    private val handler: Handler by lazy {
        val workerThread = HandlerThread(THREAD_NAME)
        workerThread.start()
        PlayerHandler(workerThread.looper)
    }

    private var ringtone: Ringtone? = null

    private var isPlaying = false

    fun requestPlay(ringToneUri: String) {
        handler.obtainMessage(MSG_PLAY, ringToneUri).sendToTarget()
    }

    /**
     * Returns false when the message could not be queued, for example if the looper is exiting.
     */
    fun requestStop(): Boolean = handler.sendEmptyMessage(MSG_STOP)

    private inner class PlayerHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_PLAY -> handlePlay(msg.obj as String)
                MSG_STOP -> handleStop()
            }
        }
    }

    private fun handlePlay(ringToneUri: String) {
        resolveRingtone(ringToneUri)
        if (ringtone == null) {
            Logger2.i(TAG, "(AsyncRingtonePlayer.kt:41) handlePlay Ringtone is null.")
            return
        }
        if (isPlaying) {
            Logger2.i(TAG, "(AsyncRingtonePlayer.kt:46) handlePlay Ringtone is already playing.")
            return
        }
        // The route refresh runs on the main thread and is not awaited, so it may finish after
        // playback has started.
        MainThreadExecutor.instance.post {
            AudioRouteManager.getInstance().refreshRoute()
        }
        ringtone?.play()
        isPlaying = true
    }

    private fun handleStop() {
        if (ringtone == null) {
            Logger2.w(TAG, "(AsyncRingtonePlayer.kt:58) handleStop Ringtone is null.")
            return
        }
        if (!isPlaying) {
            Logger2.i(TAG, "(AsyncRingtonePlayer.kt:63) handleStop Ringtone is not playing.")
            return
        }

        ringtone?.stop()
        MainThreadExecutor.instance.post {
            AudioRouteManager.getInstance().resumeAudioRouting()
        }
        isPlaying = false
    }

    private fun resolveRingtone(ringToneUri: String) {
        // The string is passed as a provider key, so an unknown key resolves to the default
        // ringtone.
        val uri = CallRingtoneProvider.getInstance().resolveUri(ringToneUri, context)
        // A null URI leaves the previous ringtone in place, and getRingtone itself can return
        // null, which handlePlay then rejects.
        if (uri != null) {
            ringtone = RingtoneManager.getRingtone(context, uri)
        }
    }
}
