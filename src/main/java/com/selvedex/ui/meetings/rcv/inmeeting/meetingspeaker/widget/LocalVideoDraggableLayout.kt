/*
 * Wraps a DraggableLayout that can show two floating previews, one for local video and one for
 * screen sharing, each added to or removed from the draggable layer on demand. Both previews are
 * removed right after inflation, so callers must attach one before it is shown. Taps are handled
 * differently by device: tablets get single clicks, while phones get double taps through a
 * GestureDetectorCompat for each preview. Each gesture is logged and then forwarded to
 * onPreviewViewGestureListener together with the last participant stored for that preview. Render
 * and release calls go straight to the preview views.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.GestureDetectorCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.ui.R.id as ViewIds
import com.selvedex.ui.meetings.MeetingAnalytics
import com.selvedex.ui.meetings.rcv.inmeeting.screensharing.RcvScreenSharingPreviewView
import com.selvedex.ui.meetings.rcv.inmeeting.widget.RcvLocalVideoView
import com.selvedex.widgets.layout.DraggableLayout
import com.selvedex.widgets.utils.DeviceUtils

class LocalVideoDraggableLayout(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private var screenShareParticipant: IParticipant? = null
    private var localParticipant: IParticipant? = null

    /**
     * Each preview has its own detector, so a tap on one cannot complete a double tap started on
     * the other.
     */
    private val screenShareGestureListener: ScreenSharingDoubleTapListener = ScreenSharingDoubleTapListener()
    private val screenShareGestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, screenShareGestureListener)
    private val localGestureListener: LocalVideoDoubleTapListener = LocalVideoDoubleTapListener()
    private val localGestureDetector: GestureDetectorCompat = GestureDetectorCompat(context, localGestureListener)

    init {
        LayoutInflater.from(context).inflate(R.layout.meeting_local_video_layout, this, true)
        // 移除子view
        findViewById<DraggableLayout>(ViewIds.draggableLayer).removeView(findViewById<View>(ViewIds.localVideoPreview))
        findViewById<DraggableLayout>(ViewIds.draggableLayer).removeView(findViewById<View>(ViewIds.screenSharingPreview))
        setupPreviewListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    // region 初始化
    private fun setupPreviewListeners() {
        val isTablet = DeviceUtils.isTablet(context)
        // 设置预览页面点击事件
        if (isTablet) {
            findViewById<View>(ViewIds.localVideoPreview).setOnClickListener {
                // Analytics
                MeetingAnalytics.trackPreviewTap("my video")
                onPreviewViewGestureListener?.onLocalVideoClick(localParticipant)
            }
            findViewById<View>(ViewIds.screenSharingPreview).setOnClickListener {
                // analytics
                MeetingAnalytics.trackPreviewTap("who's speaking")
                onPreviewViewGestureListener?.onScreenSharingClick(screenShareParticipant)
            }
        } else {
            // Stops the DraggableLayout's parent from intercepting while a finger is down on the
            // preview, then lets it intercept again on up or cancel; the detector's result becomes
            // this listener's return value.
            findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview).setOnTouchListener { v: View?, event: MotionEvent ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN ->
                        //让父容器不拦截事件
                        findViewById<DraggableLayout>(ViewIds.draggableLayer).parent?.requestDisallowInterceptTouchEvent(true)
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                        //让父容器 onInterceptTouchEvent 可以接受此事件
                        findViewById<DraggableLayout>(ViewIds.draggableLayer).parent?.requestDisallowInterceptTouchEvent(false)
                }
                //交给GestureDetector处理
                localGestureDetector.onTouchEvent(event)
            }
            findViewById<RcvScreenSharingPreviewView>(ViewIds.screenSharingPreview).setOnTouchListener { v: View?, event: MotionEvent ->
                //交给GestureDetector处理
                screenShareGestureDetector.onTouchEvent(event)
            }
        }
    }
    // endregion

    // region 界面方法

    private var screenSharingPreviewAttached: Boolean = false

    fun attachScreenSharingPreview() {
        if (!screenSharingPreviewAttached) {
            if (!isScreenSharingPreviewAttached()) {
                // 添加子view
                findViewById<DraggableLayout>(ViewIds.draggableLayer).addView(findViewById<View>(ViewIds.screenSharingPreview))
            }
            screenSharingPreviewAttached = true
        }
    }

    fun detachScreenSharingPreview() {
        if (screenSharingPreviewAttached) {
            if (isScreenSharingPreviewAttached()) {
                // 移除子view
                findViewById<DraggableLayout>(ViewIds.draggableLayer).removeView(findViewById<View>(ViewIds.screenSharingPreview))
            }
            screenSharingPreviewAttached = false
        }
    }

    fun isScreenSharingPreviewAttached(): Boolean {
        // Searches the draggable layer's subtree for the preview's id, so any view with that id
        // under the layer counts as attached.
        return findViewById<DraggableLayout>(ViewIds.draggableLayer).findViewById<View?>(findViewById<View>(ViewIds.screenSharingPreview).id) != null
    }

    private var localPreviewAttached: Boolean = false

    /**
     * Once the flag is set, repeated calls do nothing; the layer is changed only when the preview
     * is not already inside it.
     */
    fun attachLocalPreview() {
        if (!localPreviewAttached) {
            if (!isLocalPreviewAttached()) {
                // 添加子view
                findViewById<DraggableLayout>(ViewIds.draggableLayer).addView(findViewById<View>(ViewIds.localVideoPreview))
            }
            localPreviewAttached = true
        }
    }

    /**
     * Works like attach in reverse: it clears the flag and removes the preview only if the preview
     * is found under the layer.
     */
    fun detachLocalPreview() {
        if (localPreviewAttached) {
            if (isLocalPreviewAttached()) {
                // 移除子view
                findViewById<DraggableLayout>(ViewIds.draggableLayer).removeView(findViewById<View>(ViewIds.localVideoPreview))
            }
            localPreviewAttached = false
        }
    }

    fun isLocalPreviewAttached(): Boolean {
        return findViewById<DraggableLayout>(ViewIds.draggableLayer).findViewById<View?>(findViewById<View>(ViewIds.localVideoPreview).id) != null
    }

    fun setTopInset2(topInset: Int) {
        findViewById<DraggableLayout>(ViewIds.draggableLayer).setTopInset(topInset)
    }

    fun setBottomInset2(bottomInset: Int) {
        findViewById<DraggableLayout>(ViewIds.draggableLayer).setBottomInset(bottomInset)
    }

    fun renderLocalParticipant(participant: IParticipant) {
        // Stored before rendering, so gestures report the participant currently shown.
        localParticipant = participant
        findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview).renderParticipant(participant)
    }

    fun releaseLocalPreview() {
        findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview).onRelease()
    }

    fun renderScreenShareParticipant(participant: IParticipant?) {
        // A null participant is ignored, which keeps the earlier screen-share participant that
        // gestures report.
        if (participant != null) {
            this@LocalVideoDraggableLayout.screenShareParticipant = participant
            findViewById<RcvScreenSharingPreviewView>(ViewIds.screenSharingPreview).renderParticipant(participant)
        }
    }

    fun renderScreenShareTrack(track: IVideoStreamTrack?, participant: IParticipant?) {
        // Unlike renderScreenShareParticipant, this stores the participant even when it is null,
        // so later gestures may report null.
        screenShareParticipant = participant
        findViewById<RcvScreenSharingPreviewView>(ViewIds.screenSharingPreview).renderScreenShare(track, participant)
    }

    fun releaseScreenSharingPreview() {
        findViewById<RcvScreenSharingPreviewView>(ViewIds.screenSharingPreview).release()
    }

    fun setLocalPreviewMirror(isMirror: Boolean) {
        findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview).setMirror(isMirror)
    }

    /**
     * The safe call returns null instead of Unit when no view with this id is found.
     */
    fun startLocalVideo(): Unit? {
        return findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview)?.showLoadingLayer()
    }

    fun stopLocalVideo(): Unit? {
        return findViewById<RcvLocalVideoView>(ViewIds.localVideoPreview)?.hideLoadingLayer()
    }

    fun resetDraggablePosition() {
        findViewById<DraggableLayout>(ViewIds.draggableLayer).resetPosition()
    }
    //endregion

    // region 手势检测

    var onPreviewViewGestureListener: PreviewGestureListener? = null

    interface PreviewGestureListener {
        fun onScreenSharingDoubleTap(participant: IParticipant?)
        fun onLocalVideoDoubleTap(participant: IParticipant?)
        fun onLocalVideoClick(participant: IParticipant?)
        fun onScreenSharingClick(participant: IParticipant?)
    }

    private inner class ScreenSharingDoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Analytics
            MeetingAnalytics.trackPreviewTap("who's speaking")
            onPreviewViewGestureListener?.onScreenSharingDoubleTap(screenShareParticipant)
            // Returns the default result after logging and forwarding; tablet single clicks use
            // the same analytics label.
            return super.onDoubleTap(e)
        }
    }

    private inner class LocalVideoDoubleTapListener : GestureDetector.SimpleOnGestureListener() {
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // Analytics
            MeetingAnalytics.trackPreviewTap("my video")
            onPreviewViewGestureListener?.onLocalVideoDoubleTap(localParticipant)
            return super.onDoubleTap(e)
        }
    }
    // endregion
}
