/*
 * Passes a webrtc video track to an on-screen TextureView. Frames arrive through onFrame and go to
 * an EglRenderer, which draws onto the view's SurfaceTexture once the surface is available and set
 * up by initialize. Frame size changes feed back into measuring and layout. onFrame, onMeasure and
 * reset share the cached frame size, rotation and first-frame flag.
 */
package com.selvedex.video.meeting.component.inmeeting.video

import android.content.Context
import android.graphics.SurfaceTexture
import android.view.TextureView
import org.webrtc.EglBase
import org.webrtc.EglRenderer
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.VideoFrame
import org.webrtc.VideoSink

/** Draws the frames of a video track on a TextureView through webrtc's EglRenderer. */
class TextureViewRenderer(context: Context) : TextureView(context), VideoSink, TextureView.SurfaceTextureListener {
    /**
     * Named by this view's identity hash in hex, so each renderer instance gets its own name.
     */
    private val eglRenderer = EglRenderer(Integer.toHexString(System.identityHashCode(this)))
    private val videoLayoutMeasure = RendererCommon.VideoLayoutMeasure()
    private var rendererEvents: RendererCommon.RendererEvents? = null
    private var frameWidth = 0
    private var frameHeight = 0
    private var frameRotation = 0
    private var firstFrameRendered = false

    init {
        surfaceTextureListener = this
    }

    fun initialize(eglBaseContext: EglBase.Context?, rendererEvents: RendererCommon.RendererEvents?) {
        this.rendererEvents = rendererEvents
        eglRenderer.init(eglBaseContext, EglBase.CONFIG_PLAIN, GlRectDrawer())
    }

    fun setRendererEvents(rendererEvents: RendererCommon.RendererEvents?) {
        this.rendererEvents = rendererEvents
    }

    fun setMirror(mirror: Boolean) = eglRenderer.setMirror(mirror)

    fun setScalingType(matchOrientation: RendererCommon.ScalingType, mismatchOrientation: RendererCommon.ScalingType) {
        videoLayoutMeasure.setScalingType(matchOrientation, mismatchOrientation)
        requestLayout()
    }

    /** Forgets the last frame's size, so the next frame reports its resolution again. */
    fun reset() {
        // Zeroing the size as well means the next frame always counts as a resolution change, so
        // the listener hears of it again.
        firstFrameRendered = false
        frameWidth = 0
        frameHeight = 0
        frameRotation = 0
    }

    fun prepareForResize() = eglRenderer.clearImage()

    fun clear() = eglRenderer.clearImage()

    fun release() = eglRenderer.release()

    override fun onFrame(frame: VideoFrame) {
        if (!firstFrameRendered) {
            firstFrameRendered = true
            rendererEvents?.onFirstFrameRendered()
        }
        // Layout uses the rotated size, but the listener gets the unrotated buffer size plus the
        // rotation. For example, a 640x480 buffer at rotation 90 caches 480x640, so the view
        // measures as portrait.
        if (frame.rotatedWidth != frameWidth || frame.rotatedHeight != frameHeight || frame.rotation != frameRotation) {
            frameWidth = frame.rotatedWidth
            frameHeight = frame.rotatedHeight
            frameRotation = frame.rotation
            rendererEvents?.onFrameResolutionChanged(frame.buffer.width, frame.buffer.height, frame.rotation)
            // Posted so the layout request runs on the view's thread, because frames can arrive
            // from another thread.
            post { requestLayout() }
        }
        eglRenderer.onFrame(frame)
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The cached rotated frame size, 0x0 before any frame, decides the aspect the view
        // measures to within the given specs.
        val size = videoLayoutMeasure.measure(widthSpec, heightSpec, frameWidth, frameHeight)
        setMeasuredDimension(size.x, size.y)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // maxOf avoids dividing by zero when the view has no height. For example, a 1280x720
        // layout gives a ratio of about 1.78.
        eglRenderer.setLayoutAspectRatio((right - left) / maxOf(bottom - top, 1).toFloat())
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        eglRenderer.createEglSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        // The empty callback means nothing waits for the EGL surface release. Returning true lets
        // the TextureView release the SurfaceTexture itself.
        eglRenderer.releaseEglSurface {}
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
}
