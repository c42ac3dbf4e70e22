/*
 * Shows the active speaker's video and keeps the indicator and a half-black backdrop over the part
 * of the view the video actually fills. Frame reports from the texture view set the remote
 * orientation and aspect ratio, and configuration changes set the local orientation. Whenever
 * either orientation flips, phones re-pick the video mode. Layout then places the indicator and
 * backdrop, unless zoom-and-crop is enabled. bindParticipant registers this view as the frame
 * listener, so nothing below updates until it has been called.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.MeetingSettings
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import org.webrtc.RendererCommon

class RcvActiveSpeakerParticipantView : RcvParticipantView, TextureVideoView.FrameResolutionChangeListener {
    /**
     * Width divided by height of the last reported frame. It stays 0 until the first report, and
     * layout treats any value that is not positive as unknown.
     */
    private var videoRatio = 0f
    private val rcvView: TextureVideoView
        get() = findViewById(R.id.rcvView)

    private val videoContainerBg: View?
        get() = findViewById(R.id.videoContainerBg)

    private val isTablet = ResourceUtils.getBoolean2(context)
    private var participant: IParticipant? = null
    private var isRemotePortrait = false
    /**
     * Set once from the current resources. After that it changes only in onConfigurationChanged.
     */
    private var isLocalPortrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        videoContainerBg?.let {
            it.visibility = VISIBLE
            it.setBackgroundResource(R.drawable.bg_half_black)
        }
    }

    private val isAspectFill: Boolean
        get() = rcvView.scalingTypeMismatchOrientation == RendererCommon.ScalingType.SCALE_ASPECT_FILL

    private fun layoutIndicatorAndVideoContainerBg() {
        val hasVideo = participant?.hasVideo() ?: false
        val msg = "name: ${participant?.displayName()} hasVideo：$hasVideo isAspectFill:$isAspectFill videoRatio:$videoRatio"
        Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:57) onLayoutInfoIndicatorsAndVideoContainerBg $msg")
        // Falls back to covering the whole view when there is no video, when fill scaling crops
        // the frame to the view, or when no usable ratio exists. The negated comparison also
        // catches NaN, which 0/0 produces.
        if (!hasVideo || isAspectFill || !(videoRatio > 0)) {
            Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:96) onLayoutInfoIndicatorsAndVideoContainerBg attach to parent view's left_bottom")
            indicatorView.layout(0, height - indicatorView.measuredHeight, indicatorView.measuredWidth, height)
            videoContainerBg!!.layout(0, 0, width, height)
        } else {
            Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:65) onLayoutInfoIndicatorsAndVideoContainerBg attach to video's left_bottom")
            val videoWidth: Int
            val videoHeight: Int
            val viewRatio = width.toFloat() / height
            // Fits the frame inside the view. For example, a 1080x1920 view has a ratio of 0.5625,
            // and a 16:9 frame (1.78) is wider than that. So videoWidth=1080 and videoHeight=607.
            if (viewRatio < videoRatio) {
                videoWidth = width
                videoHeight = (videoWidth / videoRatio).toInt()
            } else {
                videoHeight = height
                videoWidth = (videoHeight * videoRatio).toInt()
            }
            // The frame is centred. In the 1080x1920 example, videoLeft=0,
            // videoBottom=960+303=1263, and videoBgTop=656, so the backdrop spans 656..1263.
            val videoLeft = (width - videoWidth) / 2
            val videoBottom = height / 2 + videoHeight / 2
            indicatorView.layout(
                videoLeft,
                videoBottom - indicatorView.measuredHeight,
                videoLeft + indicatorView.measuredWidth,
                videoBottom
            )
            val videoBgTop = (height - videoHeight) / 2
            val videoBgBottom = videoBgTop + videoHeight
            videoContainerBg!!.layout(videoLeft, videoBgTop, videoLeft + videoWidth, videoBgBottom)
        }
    }

    private fun updateVideoViewScaleType() {
        val msg = "isTablet: $isTablet, isRemotePortrait: $isRemotePortrait, isLocalPortrait: $isLocalPortrait"
        Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:139) updateVideoViewScaleType $msg")
        //添加接收判断 只有手机适配
        if (!isTablet) {
            // Deferred with post so the mode change runs on the UI thread after the current call
            // returns. It passes true when the remote and local orientations match and false
            // otherwise.
            post { if (isRemotePortrait == isLocalPortrait) updateVideoMode(true) else updateVideoMode(false) }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        val isPortrait = newConfig?.orientation == Configuration.ORIENTATION_PORTRAIT
        // Acts only when the orientation actually flips, which avoids redundant mode updates.
        if (isPortrait != isLocalPortrait) {
            isLocalPortrait = isPortrait
            updateVideoViewScaleType()
        }
    }

    override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
        Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:128) onFrameResolutionChanged width: $videoWidth, height: $videoHeight, rotation: $rotation")
        val isPortrait = videoWidth < videoHeight
        Logger.d(TAG, "(RcvActiveSpeakerParticipantView.kt:130) onFrameResolutionChanged isPortrait: $isPortrait, isRemotePortrait: $isRemotePortrait")
        if (isPortrait != isRemotePortrait) {
            isRemotePortrait = isPortrait
            updateVideoViewScaleType()
        }
        // Updated on every frame report, even when the orientation is unchanged, so the next
        // layout uses the newest ratio.
        videoRatio = videoWidth.toFloat() / videoHeight
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Both branches lay out children the same way, but only without zoom-and-crop are the
        // indicator and backdrop moved onto the video.
        if (!MeetingSettings.getZoomAndCropParticipantsVideo()) {
            super.onLayout(changed, left, top, right, bottom)
            layoutIndicatorAndVideoContainerBg()
        } else {
            super.onLayout(changed, left, top, right, bottom)
        }
    }

    fun bindParticipant(participant: IParticipant) {
        // The listener is detached while the participant field is replaced, then attached again,
        // before rendering the new participant.
        rcvView.setFrameResolutionChangeListener(null)
        this@RcvActiveSpeakerParticipantView.participant = participant
        rcvView.setFrameResolutionChangeListener(this@RcvActiveSpeakerParticipantView)
        renderParticipant(participant, true)
    }

    companion object {
        private  val TAG = "RcvActiveSpeakerParticipantView"
    }
}
