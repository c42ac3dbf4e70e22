/*
 * Shows one of three states by swapping which child views are attached: shared-screen video, a
 * participant's camera video, or an avatar centred on a background. The constructor inflates every
 * child, keeps the two video views in fields and detaches them. The three show methods then add or
 * remove children so that only one state's views remain. Both video views report frame sizes into
 * one listener, which stores the width-to-height ratio and requests layout, and onMeasure turns
 * that ratio into the avatar background's size. renderParticipant and renderScreenShare choose the
 * state, and release forwards onRelease to both video views.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.screensharing

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack
import com.selvedex.pal.rcv.video.RcvVideoView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView

class RcvScreenSharingPreviewView : ViewGroup {
    private val logTag = "ScreenSharingPreview"
    /**
     * Width divided by height of the latest video frame, 1.33 until a frame reports its size; only
     * onMeasure reads it, to shape the avatar background.
     */
    private var videoSizeRatio: Float = 1.33f

    // Keeps the avatar background in the aspect ratio of the incoming video frames
    private val frameResolutionListener = object : RcvVideoView.FrameResolutionChangeListener {
        // Both video views share this listener, so whichever reported last sets the ratio; a
        // 1920x1080 frame gives about 1.78, and rotation is ignored.
        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
            setVideoSizeRatio(width.toFloat() / height.toFloat())
        }
    }

    private val avatarView: AvatarView
    private val previewVideoView: RcvScreenSharingPreviewVideoView
    private val participantVideoView: RcvScreenSharingPreviewVideoView
    private val avatarBackground: View

    /**
     * Repeats of the current ratio are ignored. While detached, the value is only stored and the
     * next measure pass picks it up; while attached, requestLayout is posted to the message queue
     * rather than called inside the frame callback.
     */
    private fun setVideoSizeRatio(ratio: Float) {
        if (videoSizeRatio != ratio) {
            videoSizeRatio = ratio
            if (isAttachedToWindow) {
                post { requestLayout() }
            }
        }
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        LayoutInflater.from(context).inflate(R.layout.screen_sharing_preview_layout, this, true)
        avatarView = findViewById(R.id.avatarView)
        previewVideoView = findViewById(R.id.videoPreview)
        participantVideoView = findViewById(R.id.participantView)
        // The listeners stay on the views while they are later removed and re-added.
        previewVideoView.setFrameResolutionChangeListener(frameResolutionListener)
        participantVideoView.setFrameResolutionChangeListener(frameResolutionListener)
        avatarBackground = findViewById(R.id.avatarBackground)

        // The video views start detached; the show methods re-add them through these fields.
        removeView(previewVideoView)
        removeView(participantVideoView)
        setBackgroundColor(Color.TRANSPARENT)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Uses the spec sizes whatever their modes. For a 1000x600 spec, ratio 1.33 gives a 1000x751
     * background, and ratio 0.75 gives a 450x600 background with a 225 avatar, half the shorter
     * side.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        val videoRatio = videoSizeRatio
        avatarBackground.layoutParams.apply {
            // A ratio of exactly 1 takes the height-based branch.
            this.width = (if (videoRatio > 1) width else (height * videoRatio).toInt())
            this.height = (if (videoRatio > 1) (width / videoRatio).toInt() else height)
        }
        avatarBackground.measure(
            MeasureSpec.makeMeasureSpec(avatarBackground.layoutParams.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(avatarBackground.layoutParams.height, MeasureSpec.EXACTLY)
        )
        val avatarSize = if (avatarBackground.layoutParams.width < avatarBackground.layoutParams.height) avatarBackground.layoutParams.width / 2 else avatarBackground.layoutParams.height / 2
        avatarView.layoutParams.apply {
            this.width = avatarSize
            this.height = avatarSize
        }
        avatarView.measure(
            MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(avatarSize, MeasureSpec.EXACTLY)
        )
        // The video views are measured even while detached, so whichever one is added next already
        // has a full-size measurement.
        previewVideoView.layoutParams.apply {
            this.width = width
            this.height = height
        }
        previewVideoView.measure(
            widthMeasureSpec,
            heightMeasureSpec
        )
        participantVideoView.layoutParams.apply {
            this.width = width
            this.height = height
        }
        participantVideoView.measure(
            widthMeasureSpec,
            heightMeasureSpec
        )
        setMeasuredDimension(width, height)
    }

    /**
     * Centres the background and the avatar using halves rounded down, so an odd size loses a
     * pixel: a 751-high background in a 600-high view spans -75 to 675 and overflows the top and
     * bottom.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        avatarBackground.layout(
            width / 2 - avatarBackground.measuredWidth / 2,
            height / 2 - avatarBackground.measuredHeight / 2,
            width / 2 + avatarBackground.measuredWidth / 2,
            height / 2 + avatarBackground.measuredHeight / 2
        )
        avatarView.layout(
            width / 2 - avatarView.measuredWidth / 2,
            height / 2 - avatarView.measuredHeight / 2,
            width / 2 + avatarView.measuredWidth / 2,
            height / 2 + avatarView.measuredHeight / 2
        )
        previewVideoView.layout(0, 0, width, height)
        participantVideoView.layout(0, 0, width, height)
    }

    /**
     * A null participant switches to the avatar layout without touching the avatar image or the
     * description, so the previous avatar stays. A participant with video still falls back to the
     * avatar inside renderParticipantVideo when its track is not an RcvVideoStreamTrack.
     */
    fun renderParticipant(participant: IParticipant?) {
        if (participant != null && participant.hasVideo()) {
            showParticipantVideoLayout()
            renderParticipantVideo(participant.videoTrack, participant)
        } else {
            showAvatarLayout()
            participant?.let {
                avatarView.setAvatarImage(
                    AvatarType.INDIVIDUAL_AVATAR,
                    it.getHeadshotUrlWithSize(192),
                    it.initialsAvatarName,
                    it.headshotColor
                )
                updateContentDescription(it, false)
            }
        }
    }

    /**
     * The layout switches before the track is checked, so a null or other track leaves the preview
     * view attached with nothing new rendered and the description unchanged.
     */
    fun renderScreenShare(track: IVideoStreamTrack?, participant: IParticipant?) {
        showSharePreviewLayout()
        if (track != null && track is RcvVideoStreamTrack) {
            previewVideoView.renderVideoTrack(track)
            updateContentDescription(participant, true)
        }
    }

    private fun renderParticipantVideo(track: IVideoStreamTrack?, participant: IParticipant?) {
        if (track != null && track is RcvVideoStreamTrack) {
            showParticipantVideoLayout()
            participantVideoView.renderVideoTrack(track)
            updateContentDescription(participant, true)
        } else {
            updateContentDescription(participant, false)
            showAvatarLayout()
        }
    }

    /**
     * Calls onRelease on both video views whether or not they are attached.
     */
    fun release() {
        previewVideoView.onRelease()
        participantVideoView.onRelease()
    }

    /**
     * A null participant passes a null display name into either format string.
     */
    private fun updateContentDescription(participant: IParticipant?, isScreenSharing: Boolean) {
        contentDescription = if (isScreenSharing) {
            context.getString(
                R.string.accessibility_is_sharing_description,
                participant?.displayName()
            )
        } else {
            context.getString(
                R.string.accessibility_share_preview_description,
                participant?.displayName()
            )
        }
    }

    /**
     * Each child's presence is tested with findViewById on its id, which needs the four ids set
     * and distinct; a second call to any show method adds and removes nothing.
     */
    private fun showSharePreviewLayout() {
        if (findViewById<View?>(avatarView.id) != null) {
            removeView(avatarView)
        }
        if (findViewById<View?>(avatarBackground.id) != null) {
            removeView(avatarBackground)
        }
        if (findViewById<View?>(participantVideoView.id) != null) {
            removeView(participantVideoView)
        }
        if (findViewById<View?>(previewVideoView.id) == null) {
            addView(previewVideoView)
        }
    }

    private fun showParticipantVideoLayout() {
        if (findViewById<View?>(avatarView.id) != null) {
            removeView(avatarView)
        }
        if (findViewById<View?>(avatarBackground.id) != null) {
            removeView(avatarBackground)
        }
        if (findViewById<View?>(previewVideoView.id) != null) {
            removeView(previewVideoView)
        }
        if (findViewById<View?>(participantVideoView.id) == null) {
            addView(participantVideoView)
        }
    }

    /**
     * The background is added before the avatar so the avatar draws on top, since children draw in
     * index order by default.
     */
    private fun showAvatarLayout() {
        if (findViewById<View?>(previewVideoView.id) != null) {
            removeView(previewVideoView)
        }
        if (findViewById<View?>(participantVideoView.id) != null) {
            removeView(participantVideoView)
        }
        if (findViewById<View?>(avatarBackground.id) == null) {
            addView(avatarBackground)
        }
        if (findViewById<View?>(avatarView.id) == null) {
            addView(avatarView)
        }
    }
}
