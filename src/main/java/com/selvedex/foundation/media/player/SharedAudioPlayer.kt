/*
 * Plays one media source at a time through a single lazily created MediaPlayer shared as a
 * singleton, keeping its own PlaybackState beside the player's and reporting to one weakly held
 * PlayerListener. prepare() sets the data source and starts async preparation; a play() that
 * arrives while still IDLE is stored as WAITTOPLAY and carried out by the prepared listener.
 * Before each start, play() compares the route-derived stream type with the applied one; on a
 * change it pauses, saves the position, re-prepares the same source and replays through a delayed
 * main-thread message. While playing, a Choreographer callback reports progress on every frame.
 */
package com.selvedex.foundation.media.player

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Choreographer
import app.audio2.AudioRouteManager.AudioRoute2 as AudioRoute
import app.audio2.AudioRouteManager.AudioUsage
import com.selvedex.foundation.media.AudioRouteManager
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.uikit.utils.Logger2
import java.lang.ref.WeakReference

/**
 * A shared [com.selvedex.foundation.media.player.PlaybackController] backed by a single [MediaPlayer]
 */
class SharedAudioPlayer : PlaybackController {

    private val mediaPlayer: MediaPlayer by lazy {
        MediaPlayer()
    }

    /**
     * On completion the player seeks back to 0 and stops frame updates, so a later play() restarts
     * from the beginning.
     */
    private val completionListener: MediaPlayer.OnCompletionListener by lazy {
        MediaPlayer.OnCompletionListener {
            Logger2.i(TAG, "(SharedAudioPlayer.kt:36) invoke\$lambda-0 Enter")

            state = PlaybackState.COMPLETED
            removeFrameCallback()
            AudioRouteManager.getInstance().releaseAudioFocus(BaseApplication.getAppContext(), false, AudioUsage.AUDIO_USAGE_MEDIA)
            mediaPlayer.seekTo(0)
            listenerRef?.get()?.onPrepared()
        }
    }

    private val errorListener: MediaPlayer.OnErrorListener by lazy {
        MediaPlayer.OnErrorListener { _, what, extra ->
            val message = "what:$what, extra:$extra"
            Logger2.w(TAG, "(SharedAudioPlayer.kt:51) invoke\$lambda-0 $message")
            // The listener's answer is returned to MediaPlayer; with no listener it returns false,
            // which makes MediaPlayer go on to call the completion listener.
            listenerRef?.get()?.onError(PlayerError.PLAY_ERROR) ?: false
        }
    }

    private val preparedListener: MediaPlayer.OnPreparedListener by lazy {
        MediaPlayer.OnPreparedListener {
            Logger2.i(TAG, "(SharedAudioPlayer.kt:58) invoke\$lambda-0 Enter")

            // Read before state is overwritten, because WAITTOPLAY is the only sign that play()
            // was called before preparation finished.
            val playNow = state == PlaybackState.WAITTOPLAY
            state = PlaybackState.PREPARED

            // Set by an external prepare and cleared by reapplySource, so onStart is sent for a
            // new source but not for a stream-type re-prepare.
            if (sourceSwitching) {
                listenerRef?.get()?.onStart()
            }
            if (playNow) {
                play(pendingPosition)
            }
        }
    }

    private var streamType = -1

    private var state = PlaybackState.IDLE
    private var source: MediaSource? = null

    private var preparing = false
    private var pendingPosition = -1
    private var sourceSwitching = false
    /**
     * Runs on the main looper; its message retries play() once the re-prepared source may be
     * ready, with preparing cleared so the retry is not ignored.
     */
    private val handler by lazy {
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == MSG_DELAYED_PLAY) {
                    preparing = false
                    play(pendingPosition)
                }
            }
        }
    }
    private var notifyOnPause = true
    /**
     * Reposts itself after each report, so progress is sent once per frame until
     * removeFrameCallback runs.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            listenerRef?.get()?.onProgress(mediaPlayer.currentPosition)
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    private var listenerRef: WeakReference<PlayerListener>? = null

    init {
        mediaPlayer.setOnCompletionListener(completionListener)
        mediaPlayer.setOnErrorListener(errorListener)
        mediaPlayer.setOnPreparedListener(preparedListener)
    }

    /**
     * Clearing the source first is required: prepareSource returns early for a source equal to the
     * current one, so without it the new stream type would never reach the player.
     */
    private fun reapplySource() {
        val dataSource = source
        if (dataSource != null) {
            prepareSource(BaseApplication.getAppContext(), null, false)
            prepareSource(BaseApplication.getAppContext(), dataSource, false)

            // After reapply stream type, player needs prepare again, then onStart() will be triggered by preparedListener
            // This flag is used to control whether onStart() should be notified
            sourceSwitching = false
        }
    }

    private fun abandonAudioFocus() {
        AudioRouteManager.getInstance().requestAudioFocusWithSelectedRoute(AudioUsage.AUDIO_USAGE_MEDIA)
    }

    /**
     * If stop() throws IllegalStateException, reset() is skipped too, yet state still ends as
     * IDLE.
     */
    private fun stopPlayback(callback: Boolean) {
        removeFrameCallback()

        try {
            mediaPlayer.stop()
            mediaPlayer.reset()
        } catch (e: IllegalStateException) {
            Logger2.w(TAG, "(SharedAudioPlayer.kt:260) reset ${e.message}")
        }

        if (callback) {
            listenerRef?.get()?.onStop()
        }

        state = PlaybackState.IDLE
    }

    private fun prepareSource(context: Context, newSource: MediaSource?, callback: Boolean): Boolean {
        if (newSource == null) {
            // Make sure previous media player has been stopped
            if (source != null) {
                stopPlayback(callback)
            }
            source = null
            return false
        }

        // A repeated prepare with an equal source keeps the current preparation and playback
        // untouched.
        if (newSource == source) {
            return true
        }

        // Make sure previous media player has been stopped
        if (source != null) {
            stopPlayback(callback)
        }

        // Set before the try, so it stays true even when setDataSource fails.
        sourceSwitching = true
        try {
            applyAudioStreamType(getDefaultStreamType())
            mediaPlayer.setDataSource(context, newSource.getUri())
            mediaPlayer.prepareAsync()
        } catch (ex: Exception) {
            state = PlaybackState.IDLE
            Logger2.e(TAG, "(SharedAudioPlayer.kt:206) setDataSource InitAudioPlayer Failed", ex)
            return false
        }

        // Stored only after prepareAsync succeeds, so a failed source leaves source unchanged.
        source = newSource

        return true
    }

    private fun applyAudioStreamType(streamType: Int) {
        // On API 26 and above the stream type is passed as the legacy type inside AudioAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(streamType).build())
        } else {
            mediaPlayer.setAudioStreamType(streamType)
        }

        // Kept so applyStreamType can tell whether the route now calls for a different type.
        this.streamType = streamType
    }

    private fun startPlayback(position: Int) {
        // Example: play(0) with a UriMediaSource falls to the else branch, where getPosition()
        // gives -1, so playback starts at 0.
        if (position > 0) {
            mediaPlayer.seekTo(position)
        } else {
            val start = source?.let { it ->
                if (it.getPosition() < 0) 0 else it.getPosition().toInt()
            } ?: 0
            mediaPlayer.seekTo(start)
        }

        mediaPlayer.start()
        startFrameUpdates()
        listenerRef?.get()?.onResume()

        preparing = false
        pendingPosition = -1

        // State moves to PLAYING only if the player reports playing right after start(); otherwise
        // it keeps its earlier value.
        if (mediaPlayer.isPlaying) {
            state = PlaybackState.PLAYING
        }

        Logger2.i(TAG, "(SharedAudioPlayer.kt:235) startPlay Play: ${mediaPlayer.isPlaying}")
    }

    private fun applyStreamType(streamType: Int): Boolean {
        if (streamType == this.streamType) {
            return false
        }

        notifyOnPause = false

        // Only reset playback status when player is playing or waiting for playing
        // Otherwise, we just need reset stream type, playback status should be kept.
        val needReset = isPlaying() || preparing

        if (needReset) {
            handler.removeMessages(MSG_DELAYED_PLAY)

            // Pause without notifying the listener
            pausePlayback(false)

            // The stream type will reset after re-apply the source to media player
            // At that time, we have to use the pending position instead of media player's playback position
            // The pending position will retrieve with play method
            pendingPosition = readPlayerPosition()
        }

        // Let the player apply the new stream type
        reapplySource()

        if (needReset) {
            // After 300 ms, play() either finds the source prepared and starts, or finds it still
            // IDLE and waits as WAITTOPLAY.
            handler.sendEmptyMessageDelayed(MSG_DELAYED_PLAY, DELAY_MILLIS)
        }

        notifyOnPause = true
        return true
    }

    private fun startFrameUpdates() {
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    private fun removeFrameCallback() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
    }

    private fun readPlayerPosition(): Int {
        return mediaPlayer.currentPosition
    }

    private val isCompleted: Boolean
        get() = state == PlaybackState.COMPLETED

    /**
     * Player pause and focus release happen only while playing, but frame updates stop and state
     * becomes PAUSED in every case, even from IDLE.
     */
    private fun pausePlayback(callback: Boolean) {
        if (isPlaying()) {
            mediaPlayer.pause()
            AudioRouteManager.getInstance().releaseAudioFocus(BaseApplication.getAppContext(), true, AudioUsage.AUDIO_USAGE_MEDIA)
            if (callback) {
                listenerRef?.get()?.onPause()
            }
        }

        removeFrameCallback()
        state = PlaybackState.PAUSED
    }

    fun resume() {
        // After completion resume does nothing; play() is needed to restart.
        if (isCompleted) {
            return
        }

        // Setting the source might fail, so only play when a source is set
        if (source != null) {
            play(readPlayerPosition())
        }
    }

    companion object {

        private const val TAG = "SharedAudioPlayer"

        private const val MSG_DELAYED_PLAY = 1

        private const val DELAY_MILLIS = 300L

        @JvmStatic fun getDefaultStreamType(): Int {
            // Receiver output, or no speaker with the system default on the receiver, uses
            // STREAM_VOICE_CALL; every other route uses STREAM_MUSIC.
            return if (AudioRouteManager.getInstance().currentRoute == AudioRoute.BUILT_IN_RECEIVER ||
                AudioRouteManager.getInstance().let {
                    it.currentRoute == AudioRoute.NO_SPEAKER && it.systemDefaultRoute == AudioRoute.BUILT_IN_RECEIVER
                }
            ) {
                AudioManager.STREAM_VOICE_CALL
            } else {
                AudioManager.STREAM_MUSIC
            }
        }

        @JvmStatic
        val instance: SharedAudioPlayer by lazy {
            SharedAudioPlayer()
        }
    }

    override fun prepare(context: Context, mediaSource: MediaSource?): Boolean {
        return prepareSource(context, mediaSource, true)
    }

    override fun start2(): Boolean {
        return applyStreamType(getDefaultStreamType())
    }

    override fun play(position: Int) {
        // No player call can start yet, so the request and position are stored for the prepared
        // listener.
        if (state == PlaybackState.IDLE) {
            Logger2.i(TAG, "(SharedAudioPlayer.kt:108) play play state is idle")
            state = PlaybackState.WAITTOPLAY
            pendingPosition = position
            return
        }

        // Repeated calls during a switch or while playing are ignored.
        if (preparing || state == PlaybackState.PLAYING) {
            val statusInfo = "isPlayPreparing:$preparing, state:${state == PlaybackState.PLAYING}"
            Logger2.i(TAG, "(SharedAudioPlayer.kt:114) play $statusInfo")
            return
        }

        preparing = true

        // Check whether we need to apply the target stream type
        if (start2()) {
            // The source will be re-applied, play action would be done after preparing finished
            return
        }

        abandonAudioFocus()

        startPlayback(position)
    }

    override fun addListener(listener: PlayerListener) {
        // Only one listener is held; the previous one gets onCompletion before it is replaced.
        listenerRef?.get()?.onCompletion()
        listenerRef = WeakReference(listener)
    }

    override fun getCurrentPosition(): Long {
        val position = pendingPosition
        // -1 means no saved position, so the player's live position is used.
        return if (position == -1) {
            mediaPlayer.currentPosition.toLong()
        } else {
            position.toLong()
        }
    }

    override fun getDuration(): Long {
        return try {
            mediaPlayer.duration
        } catch (e: Exception) {
            // Reading the duration can throw in some player states; 0 is returned then.
            Logger2.e(TAG, "(SharedAudioPlayer.kt:167) getDuration ${e.message}", e)
            0
        }.toLong()
    }

    override fun isPlaying(): Boolean {
        // A set state alone is not enough; a source must also be present.
        return source != null && state == PlaybackState.PLAYING
    }

    override fun pause() {
        // During a stream-type switch notifyOnPause is false, so a pause reached then does not
        // notify the listener.
        pausePlayback(notifyOnPause)
    }

    override fun seekTo(mSec: Int) {
        mediaPlayer.seekTo(mSec)

        Logger2.i(TAG, "(SharedAudioPlayer.kt:141) seekTo SeekTo: $mSec")
    }
}
