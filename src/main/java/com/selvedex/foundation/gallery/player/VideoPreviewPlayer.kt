/*
 * Drives one MediaPlayer for muted video previews, serving a single PlayerController at a time and
 * tying the player's lifetime to an activity lifecycle. The expected order is observeActivity,
 * then bindController, which sets the data source and surface and prepares asynchronously; start
 * only takes effect after onPrepared has set the prepared flag. Each public control method first
 * checks that the caller is the currently bound controller, so a stale controller cannot pause,
 * seek or start another controller's video. Player callbacks go to the weakly held controller, and
 * ON_DESTROY or an error release the MediaPlayer and clear the bound state so the next bind
 * creates a fresh one.
 */
package com.selvedex.foundation.gallery.player

import android.media.MediaPlayer
import android.os.Build
import android.view.Surface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.Logger
import java.lang.ref.WeakReference

/**
 * Plays muted video previews for the bound [PlayerController] and follows the lifecycle
 * of the observed activity.
 */
class VideoPreviewPlayer : MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener,
    MediaPlayer.OnVideoSizeChangedListener, LifecycleObserver {

    /**
     * Created lazily in bindController and set to null after an error or activity destruction, so
     * the next bind builds a new one.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Weak, so a controller that is gone counts as unbound: get() returns null and every
     * controller check fails.
     */
    private var controller: WeakReference<PlayerController>? = null
    /**
     * Set by onPrepared and cleared by reset and onError; start and isPlaying depend on it.
     */
    private var prepared = false
    /**
     * When true, a new bind resets and reuses the existing player instead of creating one.
     */
    private var bound = false
    /**
     * Set through lifecycle callbacks; binding is refused while it is false.
     */
    private var activityCreated = false

    /**
     * Returns false when the activity is not created yet or the controller has no video URI; on a
     * rebind, reset has already run by that point.
     */
    fun bindController(controller: PlayerController): Boolean {
        if (bound) {
            // reset runs while this.controller still points at the previous controller, so that
            // controller receives onReset.
            reset()
        } else {
            if (!activityCreated) {
                Logger.error(TAG, "Can't create player before init this provider.")
                return false
            }

            mediaPlayer ?: run {
                mediaPlayer = MediaPlayer().apply {
                    isLooping = false
                    setOnPreparedListener(this@VideoPreviewPlayer)
                    setOnErrorListener(this@VideoPreviewPlayer)
                    setOnCompletionListener(this@VideoPreviewPlayer)
                    setOnInfoListener(this@VideoPreviewPlayer)
                    setOnVideoSizeChangedListener(this@VideoPreviewPlayer)
                }
            }
        }

        val uri = controller.videoUri ?: return false
        bound = true
        this.controller = WeakReference(controller)

        with(mediaPlayer) {
            this?.setDataSource(controller.textureView.context, uri)
            // The surface wraps the TextureView's current surfaceTexture, so the texture should be
            // available when binding.
            this?.setSurface(Surface(controller.textureView.surfaceTexture))
            // Asynchronous; prepared stays false until onPrepared fires.
            this?.prepareAsync()
        }

        return true
    }

    fun getCurrentPosition(controller: PlayerController): Int {
        if (!checkController(controller)) {
            return 0
        }

        return mediaPlayer?.currentPosition ?: 0
    }

    fun isPlaying(controller: PlayerController): Boolean {
        return if (checkController(controller) && prepared) {
            Logger.debug(
                TAG,
                "Media player is Playing: ${mediaPlayer?.isPlaying ?: false}."
            )
            mediaPlayer?.isPlaying ?: false
        } else {
            false
        }
    }

    fun observeActivity(activity: AbstractBaseActivity) {
        // Adding the observer to an already created activity still delivers ON_CREATE as a
        // catch-up event, which sets activityCreated.
        activity.lifecycle.addObserver(this)
    }

    fun pause(controller: PlayerController) {
        if (checkController(controller)) {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                Logger.debug(TAG, "Media player pause.")
            } else {
                Logger.warn(TAG, "Is player null:${mediaPlayer == null}.")
            }
        }
    }

    fun release(controller: PlayerController) {
        if (!checkController(controller)) {
            return
        }

        reset()
        // bound stays true and the MediaPlayer is kept, so the next bindController takes the reset
        // path and reuses it.
        this.controller = null
        Logger.debug(TAG, "Media player release.")
    }

    fun reset() {
        prepared = false
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        // Returns the player to its idle state so a new data source can be set.
        mediaPlayer?.reset()
        controller?.get()?.onReset()
        Logger.debug(TAG, "Media player reset.")
    }

    fun seekTo(position: Long, controller: PlayerController) {
        if (!checkController(controller)) {
            return
        }

        // API 26 and later seek to the closest frame; older versions take an Int millisecond
        // position, so the Long is narrowed with toInt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer?.seekTo(position, MediaPlayer.SEEK_CLOSEST)
        } else {
            mediaPlayer?.seekTo(position.toInt())
        }
        Logger.debug(TAG, "Media player seek to $position.")
    }

    fun start(controller: PlayerController) {
        if (!checkController(controller)) {
            return
        }

        // Calling start before onPrepared only logs a warning; callers should wait for the
        // controller's onPrepared.
        if (prepared) {
            mediaPlayer?.start()
            Logger.debug(TAG, "Media player start.")
        } else {
            Logger.warn(TAG, "Player is not prepared.")
        }
    }

    /**
     * {@link OnCompletionListener#onCompletion}
     */
    override fun onCompletion(mp: MediaPlayer?) {
        controller?.get()?.onPlaybackCompleted()
        Logger.debug(TAG, "Media player onCompletion.")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreated() {
        Logger.debug(TAG, "Bound activity onCreated.")
        activityCreated = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        Logger.debug(TAG, "Bound activity onDestroy.")
        activityCreated = false
        bound = false
        // Releasing and nulling here means a bind after the next ON_CREATE builds a new player.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * {@link OnErrorListener#onError}
     */
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion.
        mp?.release()
        prepared = false
        bound = false
        mediaPlayer = null
        Logger.error(TAG, "Error, what:$what, extra:$extra.")
        return true
    }

    /**
     * {@link OnInfoListener#onInfo}
     */
    override fun onInfo(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        // Only the first-frame event is forwarded; other info codes are ignored.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            controller?.get()?.onRenderingStart()
        }

        return true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Logger.debug(TAG, "Bound activity onPause.")
        // Pauses without clearing prepared, so start can resume the same video later.
        if (prepared && mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
        }
    }

    /**
     * {@link OnPreparedListener#onPrepared}
     */
    override fun onPrepared(mp: MediaPlayer?) {
        prepared = true
        // Both channels at zero keep previews muted.
        mp?.setVolume(0f, 0f)
        controller?.get()?.onPrepared()
        Logger.debug(TAG, "Media player onPrepared.")
    }

    /**
     * {@link OnVideoSizeChangedListener#onVideoSizeChanged}
     */
    override fun onVideoSizeChanged(mp: MediaPlayer?, width: Int, height: Int) {
        // Zero dimensions are not forwarded: 0x720 is dropped while 1280x720 reaches the
        // controller.
        if (width != 0 && height != 0) {
            controller?.get()?.onVideoSizeChanged(width, height)
        }
    }

    private fun checkController(controller: PlayerController): Boolean {
        // Compares with equals against the weak reference; a null or cleared reference never
        // matches.
        val result = this.controller?.get() == controller
        Logger.debug(TAG, "It's not the same controller.")
        return result
    }

    companion object {
        private const val TAG = "PreviewMediaPlayer"
    }
}
