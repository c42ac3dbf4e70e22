/*
 * Shows a video on a TextureView, with a Fresco thumbnail, a progress spinner and a
 * VideoPlayerControllerView on top. Every playback call goes to the shared VideoPreviewPlayer and
 * passes this view as the caller. setPlaying binds the view to the player once the surface exists,
 * and the player then calls back onPrepared (which starts playback), onVideoSizeChanged (which
 * fits the texture) and onRenderingStart (which hides the thumbnail). onReset and surface
 * destruction clear the attach flags, so the next setPlaying binds again; player and uri must be
 * set beforehand.
 */
package com.selvedex.foundation.gallery.player

import android.content.Context
import android.content.res.Configuration
import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.GestureDetectorCompat

import app.binding.VideoPreviewPlayerViewBinding

import com.attofficeathand.android.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.Priority
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.utils.Logger

/**
 * Container view for video playback with a thumbnail preview and playback controls.
 */
class VideoPlayerContainerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PlayerController, VideoPlayerControllerView.PlayerController, TextureView.SurfaceTextureListener {

    /**
     * The binding is inflated straight into this layout, and it must exist before the child fields
     * below read from it.
     */
    private val binding: VideoPreviewPlayerViewBinding =
        VideoPreviewPlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

    internal val controllerView: VideoPlayerControllerView = binding.controllerView
    private val progressBar: ProgressBar = binding.progressBar
    private val draweeView: SimpleDraweeView = binding.draweeView
    private val playerContainer: ConstraintLayout = binding.layout
    private val videoTextureView: TextureView = binding.videoTextureView

    /**
     * A single tap toggles the controls. A double tap toggles play only while the spinner is gone,
     * so it has no effect during loading.
     */
    private val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            controllerView.toggleControls()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (progressBar.visibility == GONE) {
                controllerView.clickPlayControl()
            }
            return true
        }
    }

    private val gestureDetector = GestureDetectorCompat(context, gestureListener)

    /**
     * Holds the last size the player reported, so a configuration change can refit the texture; 0
     * means unknown.
     */
    private var videoWidth: Int = 0
    private var videoHeight: Int = 0
    /**
     * isReady needs both flags. The surface callbacks set and clear surfaceAvailable, while
     * onPrepared and onReset set and clear prepared.
     */
    private var surfaceAvailable = false
    private var prepared = false
    var player: VideoPreviewPlayer? = null
    var uri: Uri? = null
        set(value) {
            field = value
        }

    /**
     * Forwards the value to the controls only when it changes.
     */
    var duration: Long = 0
        set(value) {
            if (field != value) {
                field = value
                controllerView.duration = field
            }
        }

    /**
     * Stops bindController from being called again until onReset or surface destruction clears
     * this flag.
     */
    private var previewAttached = false

    /**
     * Created once on first use, without locking.
     */
    private val draweeControllerListener by lazy(LazyThreadSafetyMode.NONE) {
        ThumbnailControllerListener(this)
    }

    init {
        // SRC_IN tints the spinner's own pixels with the neutral colour.
        progressBar.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                ContextCompat.getColor(context, R.color.colorNeutralF01),
                BlendModeCompat.SRC_IN
            )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The listeners are registered here rather than in init, so surface and control callbacks
        // only start once the view is in a window.
        videoTextureView.surfaceTextureListener = this
        controllerView.videoPlayerController = this
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The delay means the container's width and height are read a moment after the change
        // rather than inside this callback.
        postDelayed({
            resizeTexture(videoWidth, videoHeight)
        }, 50)
    }

    override fun onDetachedFromWindow() {
        player?.release(this)
        super.onDetachedFromWindow()
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        surfaceAvailable = true
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        // ignore
    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself; both flags are
     * cleared so the next setPlaying reattaches.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        player?.release(this)
        surfaceAvailable = false
        previewAttached = false
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        // ignore
    }

    /**
     * Always consumes the event so the detector keeps receiving the rest of the gesture stream,
     * whatever it returns.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * The paused controls are shown only when the thumbnail is hidden, that is, when video frames
     * are on screen.
     */
    fun syncPlayerState() {
        if (player?.isPlaying(this) == true) {
            player?.pause(this)
        }
        if (draweeView.visibility != VISIBLE) {
            controllerView.showPausedControls()
        }
    }

    fun setThumbnailTransitionName(name: String) {
        draweeView.transitionName = name
    }

    private fun attachToPlayer(uri: Uri?) {
        // Binds only when there is a URI, no existing binding and no ready state; a null player
        // leaves previewAttached false.
        if (uri != null && !previewAttached && !isReady()) {
            previewAttached = player?.bindController(this) ?: false
        }
    }

    private fun isReady(): Boolean {
        return surfaceAvailable && prepared
    }

    /**
     * Puts the thumbnail back over the video, pauses and resets the controls.
     */
    fun showThumbnail() {
        draweeView.visibility = VISIBLE
        if (player?.isPlaying(this) == true) {
            player?.pause(this)
        }
        controllerView.reset()
    }

    fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            progressBar.visibility = VISIBLE
        } else {
            progressBar.visibility = GONE
        }
    }

    fun enableThumbnailPreview() {
        // With no URI the call logs and returns, leaving the current image in place.
        val uri = uri ?: run {
            Logger.i(TAG, "(VideoPlayerContainerView.kt:130) enableThumbnailPreview Uri is null!")
            return
        }
        // Requests at high priority and allows local thumbnail previews; reusing the old
        // controller lets Fresco recycle it, and the listener hides the spinner when loading ends.
        val request = ImageRequestBuilder.newBuilderWithSource(uri)
            .setRequestPriority(Priority.HIGH)
            .setLocalThumbnailPreviewsEnabled(true)
            .build()
        val controller = Fresco.newDraweeControllerBuilder()
            .setOldController(draweeView.controller)
            .setAutoPlayAnimations(false)
            .setControllerListener(draweeControllerListener)
        val ctrl = controller
            .setImageRequest(request)
            .build()
        draweeView.controller = ctrl
    }

    override val textureView: TextureView
        get() = videoTextureView

    override fun resume() {
        player?.start(this)
        controllerView.startProgressTimer()
    }

    override fun pause() {
        player?.let {
            it.pause(this)
            controllerView.updatePlayPauseIcon(true)
        }
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying(this) ?: false
    }

    override fun onVideoSizeChanged(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
        resizeTexture(width, height)
    }

    /**
     * Playback starts as soon as the player is prepared, without waiting for a separate play
     * request.
     */
    override fun onPrepared() {
        prepared = true
        player?.start(this)
    }

    /**
     * The thumbnail stays visible until the first frame renders, which avoids a blank texture.
     */
    override fun onRenderingStart() {
        draweeView.visibility = GONE
        controllerView.updatePlayPauseIcon(false)
        controllerView.setBottomControlBarVisible(true)
        controllerView.startProgressTimer()
    }

    override fun onReset() {
        previewAttached = false
        prepared = false
        controllerView.updatePlayPauseIcon(true)
        draweeView.visibility = VISIBLE
    }

    override fun onPlaybackCompleted() {
        controllerView.updatePlayPauseIcon(true)
        controllerView.setCentralPlayVisible(true)
        controllerView.updateProgress(0L)
    }

    override fun getCurrentPosition(): Int {
        return player?.getCurrentPosition(this) ?: 0
    }

    override fun seekTo(progress: Long) {
        player?.seekTo(progress, this)
    }

    /**
     * If the surface exists but nothing is prepared, the call only binds the view, and playback
     * begins later in onPrepared. In every other case, including no surface yet, a non-null player
     * starts; isPlaying true restarts from 0.
     */
    override fun setPlaying(isPlaying: Boolean) {
        if (surfaceAvailable && !prepared) {
            attachToPlayer(uri)
        } else {
            player?.let {
                if (isPlaying) {
                    it.seekTo(0, this)
                }
                it.start(this)
                controllerView.updatePlayPauseIcon(false)
                controllerView.setBottomControlBarVisible(true)
                controllerView.startProgressTimer()
                draweeView.visibility = GONE
            }
        }
    }

    override val videoUri: Uri?
        get() = uri

    override fun pauseForSeek() {
        player?.pause(this)
    }

    /**
     * Fits the video inside the container while keeping its aspect ratio. For a 1080x1920
     * container and a 1920x1080 video, heightWhenFull is 1080/1920*1080 = 607.5, which fits,
     * giving 1080x607. For a 1920x1080 container and a 1080x1920 video, heightWhenFull is 3413.3,
     * which is over 1080, so the width becomes 1080*1080/1920, giving 607x1080.
     */
    private fun resizeTexture(videoWidth: Int, videoHeight: Int) {
        if (videoWidth == 0 || videoHeight == 0) {
            return
        }

        val width = playerContainer.width
        val height = playerContainer.height
        var viewWidth = width.toFloat()
        var viewHeight = height.toFloat()

        val videoWidthFloat = videoWidth.toFloat()
        val videoHeightFloat = videoHeight.toFloat()

        val heightWhenFull: Float = (viewWidth / videoWidthFloat) * videoHeightFloat
        if (heightWhenFull > viewHeight) {
            viewWidth = videoWidthFloat * viewHeight / videoHeightFloat
        } else {
            viewHeight = heightWhenFull
        }

        val params = videoTextureView.layoutParams
        params.width = viewWidth.toInt()
        params.height = viewHeight.toInt()
        // Setting the params again asks the view for a new layout with the new size.
        videoTextureView.layoutParams = params
    }

    companion object {
        private const val TAG = "VideoPlayerContainerView"
    }
}
