/*
 * A FrameLayout that shows one WebRTC texture renderer and keeps two things in step: the renderer
 * is a sink of an RcvVideoStreamTrack, and a viewport object is registered on an IVideo.
 * bindParticipant and bindVideoAndTrack call updateVideo to move the viewport, then
 * renderVideoTrack, which goes through bindTrack to create or acquire the renderer, reset it and
 * add it as a sink. The renderer comes from a RendererPool when the context is a RendererHost;
 * otherwise it is built here with the shared EGL context. Detaching from the window or onRelease
 * removes the renderer and recycles or releases it. A layout listener on the renderer pushes its
 * real size into the viewport.
 */
package com.selvedex.video.meeting.component.inmeeting.video

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideo
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoViewPort
import com.selvedex.pal.rcv.utils.EglBaseProvider
import com.selvedex.pal.rcv.video.ReleasableView
import com.selvedex.uikit.utils.Logger2
import org.webrtc.RendererCommon

open class TextureVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ReleasableView, TrackRefreshable {

    /**
     * One instance is kept so that the exact listener added in initTextureViewRenderer can be
     * removed again later.
     */
    private val layoutChangeListener = LayoutChangeListener()

    /**
     * Null unless the context implements RendererHost; every create, remove and recycle branch
     * below checks this to choose between pool and direct handling.
     */
    private var rendererPool: RendererPool? = (context as? RendererHost)?.provideRendererPool()

    /**
     * The track the current renderer was added to as a sink. renderVideoTrack compares against it
     * to skip rebinding, and removeTextureViewRenderer clears it.
     */
    private var videoTrack: RcvVideoStreamTrack? = null

    interface FrameResolutionChangeListener {
        fun onFrameResolutionChanged(w: Int, h: Int, rotation: Int)
    }

    /**
     * Set on every renderer in initTextureViewRenderer; besides logging, it forwards resolution
     * changes to frameResolutionChangeListener when one is set.
     */
    private val rendererEvents = object : RendererCommon.RendererEvents {
        override fun onFirstFrameRendered() {
            val message = "VideoView $viewIdentity first frame rendered"
            Logger2.debug(TAG, "(TextureVideoView.kt:68) onFirstFrameRendered $message")
        }

        override fun onFrameResolutionChanged(w: Int, h: Int, rotation: Int) {
            val message =
                "VideoView $viewIdentity frame resolution changed, width: $w height $h rotation $rotation"
            Logger2.debug(TAG, "(TextureVideoView.kt:72) onFrameResolutionChanged $message")
            frameResolutionChangeListener?.onFrameResolutionChanged(w, h, rotation)
        }
    }

    /**
     * Hex identity hash, computed once without locking; it is the key passed to the pool's
     * acquire, cancel and recycle calls.
     */
    val viewIdentity: String by lazy(LazyThreadSafetyMode.NONE) {
        Integer.toHexString(System.identityHashCode(this))
    }

    private var frameResolutionChangeListener: FrameResolutionChangeListener? = null

    /**
     * Cached so a renderer created later starts with the current mirror setting.
     */
    private var mirror = false

    /**
     * True while viewPort is registered on video; startRender and stopRender check it so the
     * viewport is never added or removed twice.
     */
    private var rendering = false

    /**
     * Starts at 960x540 and is resized by LayoutChangeListener; the same object is moved from one
     * IVideo to the next.
     */
    private var viewPort: RcvVideoViewPort = RcvVideoViewPort(DEFAULT_WIDTH, DEFAULT_HEIGHT)

    var scalingTypeMismatchOrientation: RendererCommon.ScalingType =
        RendererCommon.ScalingType.SCALE_ASPECT_FIT
        private set

    /**
     * Defaults to the same type as scalingTypeMismatchOrientation, so both start as
     * SCALE_ASPECT_FIT.
     */
    private var scalingTypeMatchOrientation: RendererCommon.ScalingType =
        scalingTypeMismatchOrientation

    /**
     * Chooses MATCH_PARENT (true) or WRAP_CONTENT (false) for both of the renderer's layout
     * dimensions.
     */
    private var scalingFillParent = false

    private var video: IVideo? = null

    /**
     * Size of the renderer view itself, not of the decoded frames; 0 when no renderer is present.
     */
    val videoHeight: Int
        get() = getTextureViewRenderer()?.height ?: 0

    val videoWidth: Int
        get() = getTextureViewRenderer()?.width ?: 0

    /**
     * Starts true, becomes false once a renderer is added, and returns to true when the pool has
     * none to give or the renderer is recycled. bindTrack checks it to skip attaching a track.
     */
    private var rendererDetached = true

    /**
     * Does nothing if a renderer is already present, so repeated bindTrack calls reuse it.
     */
    private fun initTextureViewRenderer() {
        var renderView = getTextureViewRenderer()
        Logger2.debug(
            TAG,
            "(TextureVideoView.kt:268) initTextureViewRenderer VideoView $viewIdentity start to initialize TextureView renderer"
        )
        if (renderView == null) {
            renderView = if (rendererPool != null) {
                // The pool can return null; the view then has no renderer, and bindTrack stops
                // before touching the track.
                rendererPool?.acquireRenderer(context, viewIdentity, this) ?: run {
                    rendererDetached = true
                    return
                }
            } else {
                // The id is what getTextureViewRenderer looks up; events are set further down for
                // both branches.
                TextureViewRenderer(context).apply {
                    id = R.id.textureViewRender
                    initialize(
                        eglBaseContext = EglBaseProvider.getEglBaseContext(),
                        rendererEvents = null
                    )
                }
            }
            rendererDetached = false
            // Cached state is applied here so a pooled or new renderer matches the settings made
            // before it existed.
            renderView.setMirror(mirror)
            renderView.setRendererEvents(rendererEvents)
            renderView.setScalingType(
                scalingTypeMatchOrientation,
                scalingTypeMismatchOrientation
            )
            val layoutParams = generateDefaultLayoutParams()
            layoutParams.width = if (scalingFillParent) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
            layoutParams.height = if (scalingFillParent) FrameLayout.LayoutParams.MATCH_PARENT else FrameLayout.LayoutParams.WRAP_CONTENT
            layoutParams.gravity = Gravity.CENTER
            Logger2.debug(
                TAG,
                "(TextureVideoView.kt:299) initTextureViewRenderer VideoView $viewIdentity TextureView render init done, scalingFillParent:$scalingFillParent"
            )
            // Added before addView so that the first layout pass already updates the viewport
            // size.
            renderView.addOnLayoutChangeListener(layoutChangeListener)
            addView(renderView, layoutParams)
        }
    }

    private fun getTextureViewRenderer(): TextureViewRenderer? {
        return findViewById(R.id.textureViewRender)
    }

    private fun logUpdateViewPort(source: String, add: Boolean) {
        if (add) {
            Logger2.debug(
                TAG,
                "(TextureVideoView.kt:410) logUpdateViewPort $viewIdentity, source = $source, add view port, viewport id = ${viewPort.id} size = ${viewPort.width}x${viewPort.height}"
            )
        } else {
            Logger2.debug(
                TAG,
                "(TextureVideoView.kt:415) logUpdateViewPort $viewIdentity, source = $source, remove view port, viewport id = ${viewPort.id} size = ${viewPort.width}x${viewPort.height}"
            )
        }
    }

    /**
     * Runs the action immediately on the main thread; from any other thread it is posted to this
     * view's queue.
     */
    private fun View.runOnMainThread(action: Runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action.run()
        } else {
            post(action)
        }
    }

    private fun removeRendererFromTrack() {
        getTextureViewRenderer()?.apply {
            videoTrack?.removeSink(this)
        }
    }

    /**
     * With a pool and no renderer attached, the only step is cancelling the pending acquire for
     * this view's key. Otherwise the sink, listener and view are removed and the frame is cleared,
     * then the renderer goes back to the pool or is released.
     */
    private fun removeTextureViewRenderer() {
        val renderView = getTextureViewRenderer()
        if (rendererPool != null && rendererDetached) {
            rendererPool?.cancelAcquire(viewIdentity)
            return
        }
        renderView?.apply {
            videoTrack?.removeSink(this)
            removeOnLayoutChangeListener(layoutChangeListener)
            removeView(this)
            clear()
            if (rendererPool != null) {
                rendererPool?.recycleRenderer(viewIdentity, this)
                rendererDetached = true
            } else {
                release()
            }
            // Clearing the track means a later renderVideoTrack with the same track is not skipped
            // as a duplicate.
            videoTrack = null
            Logger2.debug(
                TAG,
                "(TextureVideoView.kt:327) removeTextureViewRenderer VideoView $viewIdentity TextureView renderer removed"
            )
        }
    }

    /**
     * The track is recorded even when it is null, which leaves this view with no bound track.
     */
    private fun attachRendererToTrack(videoTrack: RcvVideoStreamTrack?) {
        videoTrack?.addSink(getTextureViewRenderer())
        this.videoTrack = videoTrack
    }

    /**
     * A null track is logged but still unbinds the old one; only a repeat of the same non-null
     * track returns early.
     */
    private fun renderVideoTrack(videoTrack: RcvVideoStreamTrack?) {
        Logger2.debug(
            TAG,
            "(TextureVideoView.kt:126) renderVideoTrack VideoView $viewIdentity start rendering $videoTrack"
        )
        if (videoTrack == null) {
            Logger2.warn(
                TAG,
                "(TextureVideoView.kt:128) renderVideoTrack VideoView $viewIdentity VideoTrack is null"
            )
        }
        if (this.videoTrack != null && this.videoTrack == videoTrack) {
            Logger2.warn(
                TAG,
                "(TextureVideoView.kt:131) renderVideoTrack VideoView $viewIdentity Tried to render the same video"
            )
            return
        }
        removeRendererFromTrack()
        bindTrack(videoTrack)
    }

    private fun resetTextureRenderer() {
        Logger2.debug(
            TAG,
            "(TextureVideoView.kt:156) resetTextureRenderer VideoView $viewIdentity reset TextureView"
        )
        getTextureViewRenderer()?.reset()
    }

    /**
     * Order matters: the renderer must exist and be attached before reset and addSink, otherwise
     * addSink would receive a null renderer.
     */
    private fun bindTrack(videoTrack: RcvVideoStreamTrack?) {
        initTextureViewRenderer()
        if (rendererDetached) {
            return
        }
        resetTextureRenderer()
        attachRendererToTrack(videoTrack)
    }

    /**
     * Rebinds the stored track; with a renderer already present this only resets it and adds it as
     * a sink again.
     */
    override fun refresh() {
        bindTrack(videoTrack)
    }

    fun hideRenderer() {
        Logger2.debug(TAG, "(TextureVideoView.kt:185) hideRenderer VideoView $viewIdentity hide render")
        getTextureViewRenderer()?.visibility = View.INVISIBLE
    }

    /**
     * Parameters arrive mismatch-first, but the renderer's setScalingType takes the
     * match-orientation type first, hence the swapped order below.
     */
    fun setScalingType(
        scalingTypeMismatchOrientation: RendererCommon.ScalingType,
        scalingTypeMatchOrientation: RendererCommon.ScalingType
    ) {
        if (this.scalingTypeMismatchOrientation != scalingTypeMismatchOrientation ||
            this.scalingTypeMatchOrientation != scalingTypeMatchOrientation
        ) {
            this.scalingTypeMismatchOrientation = scalingTypeMismatchOrientation
            this.scalingTypeMatchOrientation = scalingTypeMatchOrientation
            getTextureViewRenderer()?.apply {
                setScalingType(scalingTypeMatchOrientation, scalingTypeMismatchOrientation)
            }
        }
    }

    /**
     * Three cases: new null removes the viewport from the old video; a different video moves it,
     * for example from A to B, removing it from A and adding it to B; with no old video it is
     * added to the new one. Rebinding the same video changes nothing, so after stopRender it stays
     * off until startRender.
     */
    private fun updateVideo(newVideo: IVideo?) {
        video?.apply {
            if (newVideo == null) {
                removeViewPort(viewPort)
                video = null
                rendering = false
                logUpdateViewPort(UPDATE_SOURCE, false)
                return
            }

            if (this != newVideo) {
                Logger2.debug(
                    TAG,
                    "(TextureVideoView.kt:335) updateVideo $viewIdentity last = $this tsid = ${this.tsId} newVideo = $newVideo tsid = ${newVideo.tsId}"
                )
                removeViewPort(viewPort)
                newVideo.addViewPort(viewPort)
                logUpdateViewPort(UPDATE_SOURCE, true)
                video = newVideo
                rendering = true
            }
            return
        }

        newVideo?.apply {
            video = newVideo
            newVideo.addViewPort(viewPort)
            logUpdateViewPort(UPDATE_SOURCE, true)
            rendering = true
        }
    }

    fun bindParticipant(participant: IParticipant?) {
        if (participant == null) {
            updateVideo(null)
            bindVideoAndTrack(null, null)
            return
        }

        // The local participant passes a null IVideo, so updateVideo removes any viewport
        // registered earlier.
        if (participant.isMe()) {
            // local participant should use videoTrack only
            bindVideoAndTrack(participant.videoTrack, null)
        } else {
            bindVideoAndTrack(participant.videoTrack, participant.video)
        }
    }

    fun bindVideoAndTrack(videoTrack: IVideoStreamTrack?, video: IVideo?) {
        updateVideo(video)
        // A null track passes this check and unbinds through renderVideoTrack; track types other
        // than RcvVideoStreamTrack are ignored.
        if (videoTrack is RcvVideoStreamTrack?) {
            renderVideoTrack(videoTrack)
        }
    }

    /**
     * The viewport is unregistered first, then the renderer is removed and recycled or released.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRender()
        removeTextureViewRenderer()
        getTextureViewRenderer()?.removeOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Only the renderer is removed; the viewport registration and video are left as they are.
     */
    override fun onRelease() {
        Logger2.debug(TAG, "(TextureVideoView.kt:235) onRelease VideoView $viewIdentity Start to release video")
        removeTextureViewRenderer()
    }

    /**
     * Drops the reference without removing the viewport or resetting rendering.
     */
    fun clearVideo() {
        video = null
    }

    fun showRenderer() {
        Logger2.debug(TAG, "(TextureVideoView.kt:180) showRenderer VideoView $viewIdentity show render")
        getTextureViewRenderer()?.visibility = View.VISIBLE
    }

    fun setFrameResolutionChangeListener(listener: FrameResolutionChangeListener?) {
        frameResolutionChangeListener = listener
    }

    fun setMirror(mirror: Boolean) {
        Logger2.debug(TAG, "(TextureVideoView.kt:139) setMirror VideoView $viewIdentity set mirror, mirror: $mirror")
        if (this.mirror != mirror) {
            this.mirror = mirror
            getTextureViewRenderer()?.setMirror(mirror)
        }
    }

    /**
     * If no renderer exists yet, the flag is left unchanged, so a renderer created later still
     * uses the old value.
     */
    fun setScalingFillParent(scalingFillParent: Boolean) {
        Logger2.debug(
            TAG,
            "(TextureVideoView.kt:240) setScalingFillParent VideoView $viewIdentity set scalingFillParent: $scalingFillParent"
        )
        val textureViewRenderer = findViewById<TextureViewRenderer>(R.id.textureViewRender)
        if (this.scalingFillParent != scalingFillParent && textureViewRenderer != null) {
            textureViewRenderer.prepareForResize()
            // The layout params are replaced inside runOnMainThread so a call from a background
            // thread is moved onto the main thread.
            textureViewRenderer.runOnMainThread {
                textureViewRenderer.layoutParams = if (scalingFillParent) {
                    generateLayoutParams(textureViewRenderer.layoutParams)
                        .also {
                            it.width = LayoutParams.MATCH_PARENT
                            it.height = LayoutParams.MATCH_PARENT
                        }
                } else {
                    generateLayoutParams(textureViewRenderer.layoutParams)
                        .also {
                            it.width = LayoutParams.WRAP_CONTENT
                            it.height = LayoutParams.WRAP_CONTENT
                        }
                }
            }
            this.scalingFillParent = scalingFillParent
        }
    }

    /**
     * The renderer is invalidated and re-laid out so it redraws after this container's visibility
     * changes.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        getTextureViewRenderer()?.invalidate()
        getTextureViewRenderer()?.requestLayout()
    }

    /**
     * Re-registers the viewport only when a video is bound and it is not already registered.
     */
    fun startRender() {
        Logger2.debug(TAG, "(TextureVideoView.kt:190) startRender VideoView $viewIdentity start render")
        video?.apply {
            if (!rendering) {
                addViewPort(viewPort)
                logUpdateViewPort("startRender", true)
                rendering = true
            }
        }
    }

    fun stopRender() {
        Logger2.debug(TAG, "(TextureVideoView.kt:199) stopRender VideoView $viewIdentity stop render")
        video?.apply {
            if (rendering) {
                removeViewPort(viewPort)
                logUpdateViewPort("stopRender", false)
                rendering = false
            }
        }
    }

    /**
     * Reacts only when the renderer's width or height differs from the previous bounds. A zero
     * dimension falls back to the default: a 0x360 layout becomes a 960x360 viewport.
     */
    inner class LayoutChangeListener : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            if (v.width != oldRight - oldLeft || v.height != oldBottom - oldTop) {
                if (v.width == 0 || v.height == 0) {
                    Logger2.info(
                        TAG,
                        "(TextureVideoView.kt:394) onLayoutChange renderer width :${v.width} height : ${v.height}"
                    )
                }
                // Fall back to the default size when the renderer reports a zero dimension
                val newWidth = if (v.width == 0) DEFAULT_WIDTH else v.width
                val newHeight = if (v.height == 0) DEFAULT_HEIGHT else v.height

                Logger2.debug(
                    TAG,
                    "(TextureVideoView.kt:398) onLayoutChange $viewIdentity Update size for ${viewPort.id}, size = ${newWidth}x${newHeight}"
                )
                viewPort.updateSize(newWidth, newHeight)
            }
        }
    }

    companion object {
        private const val DEFAULT_WIDTH = 960
        private const val DEFAULT_HEIGHT = 540
        private const val UPDATE_SOURCE = "update"
        private const val TAG = "TextureVideoView"
    }
}
