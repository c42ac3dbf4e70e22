/*
 * Shows one stream at a time in a resizable meeting preview: a shared screen, the active speaker's
 * video, or the speaker's avatar on a background, with name, audio and network-quality indicators,
 * a reconnecting mask, a raise-hand view and a resize button. Callers pick the content through
 * renderParticipant or renderPreviewVideoTrack, which switch the mode and visibility of the
 * children. The ParticipantVideoRenderer methods move the size between SMALL, MEDIUM and LARGE;
 * the current size is kept in the resize button's tag, and the chosen scale is written to
 * AppSharedPreferences so that updateScreenSharingViewScale can restore it once per lifetime.
 * Frame-resolution callbacks from the two TextureVideoViews replace the aspect ratios, the fitted
 * sizes are derived from them and from the preview boxes, and onMeasure and onLayout apply those
 * sizes. release resets the sizes and frees both video views.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.attofficeathand.android.R
import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.ENqiStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IVideoStreamTrack
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.widget.ThumbnailDraggableLayout
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.ParticipantVideoRenderer
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.ResizeDirection
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.WidgetSize
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.nextSize
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.opposite
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView
import com.selvedex.widgets.button.RatioFontIconButton
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import com.selvedex.widgets.utils.AccessibilityUtils
import app.binding.ScreenSharingPreviewBinding
import res.Styleable
import java.lang.ref.WeakReference

class RcvScreenSharingPreviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr), ParticipantVideoRenderer {

    /**
     * Inflates the layout with this view as parent, so every child below is laid out directly by
     * onMeasure and onLayout here; the properties that follow read the binding on each access.
     */
    private val viewBinding = ScreenSharingPreviewBinding.inflate(LayoutInflater.from(context), this)
    private val audioImg: ImageView
        get() = viewBinding.audioImg
    private val avatarBackground: View
        get() = viewBinding.avatarBackground
    private val connectProgressBar: ProgressBar
        get() = viewBinding.connectProgressBar
    private val reconnectingTextMask: FrameLayout
        get() = viewBinding.reconnectingTextMask
    private val avatarView: AvatarView
        get() = viewBinding.avatarView
    private val ixvaLorAvatarView: RatioFontIconButton
        get() = viewBinding.ixvaLorAvatarView
    private val infoIndicatorsLayout: LinearLayout
        get() = viewBinding.infoIndicatorsLayout
    private val nqiImg: ImageView
        get() = viewBinding.nqiImg
    private val participantVideoView: TextureVideoView
        get() = viewBinding.participantVideoView
    private val screenSharingVideoView: TextureVideoView
        get() = viewBinding.screenSharingVideoView
    private val previewResizeView: FontIconTextView
        get() = viewBinding.previewResizeView
    private val raiseHandView: RcvRaiseHandView
        get() = viewBinding.raiseHandView

    /**
     * Box that the speaker video and the avatar background are fitted into; applyScaleFactor
     * multiplies it on each size change.
     */
    private var previewWidth = 0
    private var previewHeight = 0

    /**
     * Separate box that the shared screen is fitted into; it is scaled together with the
     * participant box but read only by the screen-sharing computations.
     */
    private var basePreviewWidth = 0
    private var basePreviewHeight = 0

    /**
     * Fitted sizes that onMeasure applies; they are recomputed from the boxes and ratios, or
     * scaled by scaleSizes during a resize.
     */
    private var screenSharingWidth = 0
    private var screenSharingHeight = 0

    private var participantWidth = 0
    private var participantHeight = 0

    /**
     * Start from the dimension resources; init replaces them with XML attribute values when
     * attributes are given.
     */
    private var defaultPreviewWidth = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_sharing_preview_width)
    private var defaultPreviewHeight = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_sharing_preview_height)

    /**
     * Width-to-height ratio of the initial box. A video ratio above it is wider than the box and
     * is fitted to the box width; otherwise it is fitted to the height.
     */
    private val previewAspectThreshold: Float

    /**
     * Both ratios start at 1.33 and change only when a TextureVideoView reports a new frame
     * resolution.
     */
    private var screenSharingVideoSizeRatio: Float = DEFAULT_VIDEO_RATIO
    private var speakerVideoSizeRatio: Float = DEFAULT_VIDEO_RATIO

    /**
     * Makes updateScreenSharingViewScale run once; release clears it so the saved scale is applied
     * again.
     */
    private var scaleInitialized = false
    /**
     * Last avatar data, kept so updateAvatarSize can set the avatar image again after changing its
     * text size.
     */
    private var avatarInfo: AvatarInfo? = null
    /**
     * Set by detachParticipant and cleared by setViewResizableState; while set,
     * updateInfoIndicators and restoreInfoIndicatorsVisibility do not make the indicators visible.
     */
    private var infoIndicatorsSuppressed = false
    /**
     * Updated only when a cached last frame was cleared, so a cached frame is cleared again only
     * after a different participant is rendered.
     */
    private var renderedParticipant: IParticipant? = null
    private val raiseHandMargin = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_4dp)
    /**
     * Computed on first use and then cached; LazyThreadSafetyMode.NONE takes no lock, so it should
     * only be read from one thread.
     */
    private val fullscreenEnabled = lazy(LazyThreadSafetyMode.NONE) {
        ThumbnailDraggableLayout.isPreviewsFitScreen(context)
    }
    /**
     * True on large screens; it gates the resize button and selects the larger raise-hand sizes.
     */
    private val previewResizeHelper: Boolean
        get() = ResourceUtils.isLargeScreen()
    /**
     * Held weakly, so the caller must keep the lambda reachable; once it is collected, resize
     * clicks do nothing.
     */
    private var resizeActionListener: WeakReference<(ParticipantVideoRenderer) -> Unit>? = null
    private val raiseHandOffset = resources.getDimensionPixelOffset(R.dimen.dimen_10dp)

    /**
     * One of the MODE constants; updateInfoIndicators reads it to keep the indicators hidden in
     * MODE_PREVIEW.
     */
    private var viewMode = MODE_NONE

    /**
     * Turns the reported resolution into a width/height ratio, e.g. 1920 by 1080 gives about 1.78.
     * Float division means a height of 0 yields infinity, or NaN when the width is also 0, instead
     * of throwing.
     */
    private val screenSharingFrameListener = object : TextureVideoView.FrameResolutionChangeListener {
        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
            setScreenSharingVideoSizeRatio(width / height.toFloat())

            val log = "screen sharing: width: $width, height: $height, " +
                "rotation: $rotation  radio = $screenSharingVideoSizeRatio"
            Logger.d(TAG, log)
        }
    }

    /**
     * Same handling for the speaker's video; this ratio also picks landscape or portrait layout of
     * the info strip in onLayout.
     */
    private val speakerFrameListener = object : TextureVideoView.FrameResolutionChangeListener {
        override fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
            setSpeakingParticipantVideoSizeRatio(width / height.toFloat())

            val log = "speaking participant: width: $width, height: $height, " +
                "rotation: $rotation  radio = $speakerVideoSizeRatio"
            Logger.d(TAG, log)
        }
    }

    /**
     * Resets both boxes to the defaults, discarding any accumulated scaling;
     * previewAspectThreshold is left as set in init.
     */
    private fun saveDefaultSizes() {
        previewWidth = defaultPreviewWidth
        previewHeight = defaultPreviewHeight

        basePreviewWidth = defaultPreviewWidth
        basePreviewHeight = defaultPreviewHeight
    }

    /**
     * Order matters: the XML attributes replace the defaults before the boxes are filled, and the
     * threshold is taken from the final box before the first fitted sizes are derived from it.
     */
    init {
        screenSharingVideoView.setFrameResolutionChangeListener(screenSharingFrameListener)
        participantVideoView.setFrameResolutionChangeListener(speakerFrameListener)
        screenSharingVideoView.visibility = GONE
        participantVideoView.visibility = GONE

        setBackgroundColor(Color.TRANSPARENT)
        // Forwards this renderer to the resize listener only while the weak reference still holds
        // it.
        previewResizeView.setOnClickListener {
            resizeActionListener?.get()?.invoke(this@RcvScreenSharingPreviewView)
        }
        AccessibilityUtils.setButtonAccessibilityDelegate(previewResizeView)
        // Attribute index 1 supplies the width and index 0 the height, each falling back to the
        // matching dimension resource when the attribute is absent.
        if (attrs != null) {
            val typeArray = context.obtainStyledAttributes(attrs, Styleable.RcvScreenSharingPreviewView)
            defaultPreviewWidth =
                typeArray.getDimensionPixelSize(
                    1,
                    resources.getDimensionPixelSize(R.dimen.rcv_sharing_preview_width)
                )
            defaultPreviewHeight =
                typeArray.getDimensionPixelSize(
                    0,
                    resources.getDimensionPixelSize(R.dimen.rcv_sharing_preview_height)
                )
            // A TypedArray must be recycled once it has been read.
            typeArray.recycle()
        }

        previewWidth = defaultPreviewWidth
        basePreviewWidth = defaultPreviewWidth
        previewHeight = defaultPreviewHeight
        basePreviewHeight = defaultPreviewHeight

        // If either side is 0, the participant box is refilled from the resources, so the
        // threshold below is not divided by a zero height; the base box keeps its value.
        loadDefaultSizes()

        previewAspectThreshold = previewWidth / previewHeight.toFloat()

        // At this point both ratios are still the 1.33 default.
        updateScreenSharingSizes()
        updateParticipantSizes()
    }

    private fun updateParticipantSizes() {
        participantWidth = computeParticipantWidth()
        participantHeight = computeParticipantHeight()
    }

    private fun updateScreenSharingSizes() {
        screenSharingWidth = computeScreenSharingWidth()
        screenSharingHeight = computeScreenSharingHeight()
    }

    /**
     * Applies the current size to the resize button icon and the progress bar, then requests
     * layout. MEDIUM passes isRendering(), so the icon shown at medium size stays as it is unless
     * fullscreen previews are enabled.
     */
    private fun update1StreamPreviewLayout() {
        when (viewResizableState) {
            WidgetSize.SMALL -> refreshSmallSize()
            WidgetSize.MEDIUM -> refreshMediumSize(isRendering())
            WidgetSize.LARGE -> refreshLargeSize()
        }
    }

    /**
     * LARGE shows the mini-video icon, which tells the user the next press shrinks the preview.
     */
    private fun refreshLargeSize() {
        showMiniPreviewState()
        requestLayout()
    }

    private fun refreshMediumSize(isFullScale: Boolean) {
        showMediumState(isFullScale = isFullScale)
        requestLayout()
    }

    private fun refreshSmallSize() {
        showSmallState()
        requestLayout()
    }

    /**
     * Current size as stored in the resize button's tag; before any resize or restore there is no
     * tag and the size counts as SMALL.
     */
    private val viewResizableState: WidgetSize
        get() = (previewResizeView.tag as? WidgetSize) ?: WidgetSize.SMALL

    /**
     * Inputs of the last avatar image; equals and hashCode compare all three fields.
     */
    private class AvatarInfo(val url: String, val name: String, val colorIndex: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AvatarInfo) {
                return false
            }
            return url == other.url && name == other.name && colorIndex == other.colorIndex
        }

        override fun hashCode(): Int {
            var result = url.hashCode()
            result = 31 * result + name.hashCode()
            result = 31 * result + colorIndex.hashCode()
            return result
        }

        override fun toString(): String {
            return "AvatarInfo(url=$url, name=$name, colorIndex=$colorIndex)"
        }
    }

    /**
     * A null participant leaves both the avatar and avatarInfo unchanged; the color index is
     * turned into a color through AvatarColorPalette.
     */
    private fun updateAvatar(participant: IParticipant?) {
        if (participant != null) {
            val url = participant.getHeadshotUrlWithSize(192)
            val name = participant.initialsAvatarName
            val color = participant.headshotColor
            avatarInfo = AvatarInfo(url, name, color)
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                participant.getHeadshotUrlWithSize(192),
                participant.initialsAvatarName,
                AvatarColorPalette.getColor2(context, participant.headshotColor)
            )
        }
    }

    /**
     * Only an RcvVideoStreamTrack is rendered; any other track, or none, falls back to avatar
     * mode. A last frame cached on the track is cleared when the participant differs from
     * renderedParticipant, so an old frame is not shown for a new speaker.
     */
    private fun renderSpeakerVideoTrack(participant: IParticipant) {
        val log = "videoStreamTrack : ${participant.videoTrack}"
        Logger.d(TAG, log)
        if (participant.videoTrack != null && participant.videoTrack is RcvVideoStreamTrack) {
            if (renderedParticipant != participant && (participant.videoTrack as RcvVideoStreamTrack).lastFrameCached()) {
                Logger.d(TAG, "clear last frame : ${participant.displayName()}")
                (participant.videoTrack as RcvVideoStreamTrack).clearLastFrame()
                renderedParticipant = participant
            }
            switchToSpeakerVideoMode()
            participantVideoView.startRender()

            participantVideoView.bindVideoAndTrack(
                videoTrack = participant.videoTrack as RcvVideoStreamTrack,
                video = participant.video
            )
        } else {
            switchToAvatarViewMode(participant)
        }
    }

    /**
     * Reapplies the persisted size once. 1.0 leaves the SMALL sizes as they are. 2.0 and 3.0 set
     * the tag, the icon and the button size, then scale the fitted sizes and the boxes by the same
     * factor: a 119 by 90 participant in a 160 by 90 box becomes 238 by 180 in a 320 by 180 box.
     * Any other stored value only marks the scale as initialized.
     */
    fun updateScreenSharingViewScale() {
        if (scaleInitialized) return
        val savedScale = AppSharedPreferences.instance.rcvScreenSharingViewScale
        Logger.d(TAG, "screenSharingViewScale = $savedScale")
        scaleInitialized = true
        // Exact float matching works because setViewResizableState writes exactly 1.0, 2.0 or 3.0.
        when (savedScale) {
            1.0f -> {
                scaleSizes(scale = savedScale)
            }
            2.0f -> {
                val isFullScale = AppSharedPreferences.instance.isRcvScreenSharingViewInCrease
                previewResizeView.tag = WidgetSize.MEDIUM
                showMediumState(isFullScale = isFullScale)
                updateResizeView(SCALE_MEDIUM, isSmallScale = true)
                scaleSizes(scale = savedScale)
                applyScaleFactor(SCALE_MEDIUM)
            }
            3.0f -> {
                previewResizeView.tag = WidgetSize.LARGE
                showMiniPreviewState()
                updateResizeView(SCALE_MEDIUM, isSmallScale = true)
                scaleSizes(savedScale)
                applyScaleFactor(scale = savedScale)
            }
        }
    }

    /**
     * Hides every participant element and stops the speaker render before showing the shared
     * screen. The indicator tag is set to false so restoreInfoIndicatorsVisibility does not bring
     * the indicators back in this mode; bringToFront keeps the resize button drawn above the
     * video.
     */
    private fun switchToVideoPreviewMode() {
        Logger.d(TAG, "switchToVideoPreviewMode enter")
        viewMode = MODE_PREVIEW
        reconnectingTextMask.visibility = GONE
        infoIndicatorsLayout.visibility = GONE
        infoIndicatorsLayout.setTag(R.id.tag_info_indicators_is_visible, false)
        participantVideoView.stopRender()
        participantVideoView.visibility = GONE
        previewResizeView.isVisible = previewResizeHelper
        avatarView.visibility = GONE
        ixvaLorAvatarView.visibility = GONE
        avatarBackground.visibility = GONE

        screenSharingVideoView.startRender()
        screenSharingVideoView.visibility = VISIBLE

        update1StreamPreviewLayout()
        previewResizeView.bringToFront()
    }

    /**
     * The reconnecting mask ends up visible here; updateInfoIndicators sets it from the
     * participant's mediaReconnection afterwards. Avatar views are not touched, renderParticipant
     * decides them.
     */
    private fun switchToSpeakerVideoMode() {
        Logger.d(TAG, "switchToSpeakerVideoMode enter")
        viewMode = MODE_SPEAKER
        reconnectingTextMask.visibility = GONE
        screenSharingVideoView.stopRender()
        screenSharingVideoView.visibility = GONE
        participantVideoView.startRender()
        participantVideoView.visibility = VISIBLE
        infoIndicatorsLayout.visibility = VISIBLE

        reconnectingTextMask.visibility = VISIBLE
        update1StreamPreviewLayout()
        previewResizeView.isVisible = previewResizeHelper
        previewResizeView.bringToFront()
    }

    /**
     * A participant that is PSTN and in a PSTN-only session gets ixvaLorAvatarView instead of the
     * avatar image.
     */
    private fun switchToAvatarViewMode(participant: IParticipant) {
        Logger.d(TAG, "switchToAvatarViewMode enter")
        val isPstnOnly = participant.isPstn && participant.isOnlyPstnSession

        viewMode = MODE_AVATAR
        screenSharingVideoView.stopRender()
        screenSharingVideoView.visibility = GONE
        participantVideoView.stopRender()
        participantVideoView.visibility = GONE
        avatarBackground.visibility = VISIBLE
        if (isPstnOnly) {
            ixvaLorAvatarView.visibility = VISIBLE
            avatarView.visibility = GONE
        } else {
            ixvaLorAvatarView.visibility = GONE
            avatarView.visibility = VISIBLE
        }
        infoIndicatorsLayout.visibility = VISIBLE

        reconnectingTextMask.visibility = VISIBLE
        update1StreamPreviewLayout()
        previewResizeView.isVisible = previewResizeHelper
        previewResizeView.bringToFront()
    }

    /**
     * Decides which stream's size becomes this view's size in onMeasure and which size the resize
     * button is placed against.
     */
    val isScreenSharingVisible: Boolean
        get() = screenSharingVideoView.visibility == VISIBLE

    /**
     * The avatar views are centered and both video views fill the whole view. The info strip uses
     * the landscape layout while the speaker ratio is above 1, which includes the 1.33 default.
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

        ixvaLorAvatarView.layout(
            width / 2 - ixvaLorAvatarView.measuredWidth / 2,
            height / 2 - ixvaLorAvatarView.measuredHeight / 2,
            width / 2 + ixvaLorAvatarView.measuredWidth / 2,
            height / 2 + ixvaLorAvatarView.measuredHeight / 2
        )
        screenSharingVideoView.layout(
            0,
            0,
            width,
            height
        )
        participantVideoView.layout(
            0,
            0,
            width,
            height
        )
        if (speakerVideoSizeRatio > 1) {
            layoutLandscapeInfo()
        } else {
            layoutPortraitInfo()
        }
        layoutPreviewResize()
        layoutRaiseHand()
    }

    /**
     * The info strip spans the content width and sits at its bottom edge. Content is the speaker
     * video's reported size when it is nonzero and the ratio is not exactly 1.33F, otherwise the
     * avatar background. Example: view height 180, video height 135, strip height 24 gives a top
     * of 135 - 24 + 22 = 133, so the strip ends at 157, the bottom of the centered video. The
     * reconnecting mask spans the full width.
     */
    private fun layoutLandscapeInfo() {
        val isParticipantVideoActive = participantVideoView.videoWidth != 0 && participantVideoView.videoHeight != 0
        val childXOffset = (width - if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) participantVideoView.videoWidth else avatarBackground.measuredWidth) / 2
        val childYOffset = if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) {
            (participantVideoView.videoHeight - infoIndicatorsLayout.measuredHeight + (height - participantVideoView.videoHeight) / 2)
        } else {
            (
                avatarBackground.measuredHeight - infoIndicatorsLayout.measuredHeight + (
                    height - avatarBackground.measuredHeight
                    ) / 2
                )
        }
        val childWidth = if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) participantVideoView.videoWidth else avatarBackground.measuredWidth
        infoIndicatorsLayout.layout(
            0 + childXOffset,
            childYOffset,
            childWidth + childXOffset,
            childYOffset + infoIndicatorsLayout.measuredHeight
        )
        reconnectingTextMask.layout(
            0,
            height / 2 - reconnectingTextMask.measuredHeight / 2,
            width,
            height / 2 + reconnectingTextMask.measuredHeight / 2
        )
    }

    /**
     * Same placement of the info strip as the landscape case, but the reconnecting mask is limited
     * to the content width and centered under it.
     */
    private fun layoutPortraitInfo() {
        val isParticipantVideoActive = participantVideoView.videoWidth != 0 && participantVideoView.videoHeight != 0
        val infoAreaWidth = if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) participantVideoView.videoWidth else avatarBackground.measuredWidth

        val childXOffset = (width - infoAreaWidth) / 2
        val childYOffset = if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) {
            (participantVideoView.videoHeight - infoIndicatorsLayout.measuredHeight + (height - participantVideoView.videoHeight) / 2)
        } else {
            (
                avatarBackground.measuredHeight - infoIndicatorsLayout.measuredHeight + (
                    height - avatarBackground.measuredHeight
                    ) / 2
                )
        }
        infoIndicatorsLayout.layout(
            0 + childXOffset,
            childYOffset,
            infoAreaWidth + childXOffset,
            childYOffset + infoIndicatorsLayout.measuredHeight
        )

        reconnectingTextMask.layout(
            childXOffset,
            height / 2 - reconnectingTextMask.measuredHeight / 2,
            childXOffset + infoAreaWidth,
            height / 2 + reconnectingTextMask.measuredHeight / 2
        )
    }

    /**
     * Puts the resize button in the top-left corner of the visible content, inset by
     * raiseHandMargin. Content is the shared screen's video size when it is visible, otherwise the
     * same choice as for the info strip.
     */
    private fun layoutPreviewResize() {
        val isParticipantVideoActive = participantVideoView.videoWidth != 0 && participantVideoView.videoHeight != 0
        val childWidth = when {
            isScreenSharingVisible -> screenSharingVideoView.videoWidth
            speakerVideoSizeRatio != 1.33F && isParticipantVideoActive -> participantVideoView.videoWidth
            else -> avatarBackground.measuredWidth
        }
        val childXOffset = (width - childWidth) / 2

        val childHeight = when {
            isScreenSharingVisible -> screenSharingVideoView.videoHeight
            speakerVideoSizeRatio != 1.33F && isParticipantVideoActive -> participantVideoView.videoHeight
            else -> avatarBackground.measuredHeight
        }
        val childYOffset = (height - childHeight) / 2
        previewResizeView.layout(
            childXOffset + raiseHandMargin,
            childYOffset + raiseHandMargin,
            childXOffset + previewResizeView.measuredWidth + raiseHandMargin,
            childYOffset + previewResizeView.measuredHeight + raiseHandMargin
        )

        // Hidden when the button with its margins does not fit into the visible content.
        previewResizeView.isVisible = previewResizeHelper &&
            previewResizeView.measuredWidth + 2 * raiseHandMargin <= minOf(childWidth, childHeight)
    }

    /**
     * The raise-hand view is mSize wide and iconSize tall, vertically centered at raiseHandOffset
     * from the left; e.g. height 180 and icon 20 give top 80 and bottom 100.
     */
    private fun layoutRaiseHand() {
        val isFullScreen = previewResizeHelper
        val mSize = resources.getDimensionPixelSize(
            if (isFullScreen) R.dimen.dimen_32dp else R.dimen.dimen_28dp
        )
        val iconSize = resources.getDimensionPixelSize(
            if (isFullScreen) R.dimen.dimen_24dp else R.dimen.dimen_20dp
        )
        val top = (height - iconSize) / 2
        val bottom = (height + iconSize) / 2

        raiseHandView.layout(
            raiseHandOffset,
            top,
            raiseHandOffset + mSize,
            bottom
        )
    }

    /**
     * The parent's specs are not used for this view's own size: it takes the fitted screen-sharing
     * size when that video is visible, otherwise the fitted participant size. The avatar views get
     * half of the background's shorter side, e.g. 119 by 90 gives 45.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        avatarBackground.layoutParams.width = participantWidth
        avatarBackground.layoutParams.height = participantHeight

        avatarBackground.measure(
            MeasureSpec.makeMeasureSpec(avatarBackground.layoutParams.width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(avatarBackground.layoutParams.height, MeasureSpec.EXACTLY)
        )

        val size = if (
            avatarBackground.layoutParams.width < avatarBackground.layoutParams.height
        ) {
            avatarBackground.layoutParams.width / 2
        } else {
            avatarBackground.layoutParams.height / 2
        }
        avatarView.layoutParams.width = size
        avatarView.layoutParams.height = size
        avatarView.measure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )

        ixvaLorAvatarView.layoutParams.width = size
        ixvaLorAvatarView.layoutParams.height = size
        ixvaLorAvatarView.measure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )

        screenSharingVideoView.layoutParams.width = screenSharingWidth
        screenSharingVideoView.layoutParams.height = screenSharingHeight
        screenSharingVideoView.measure(
            MeasureSpec.makeMeasureSpec(screenSharingWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(screenSharingHeight, MeasureSpec.EXACTLY)
        )

        participantVideoView.layoutParams.width = participantWidth
        participantVideoView.layoutParams.height = participantHeight
        participantVideoView.measure(
            MeasureSpec.makeMeasureSpec(participantWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(participantHeight, MeasureSpec.EXACTLY)
        )
        // The info strip is measured against an exact width equal to the content width chosen in
        // layoutLandscapeInfo and layoutPortraitInfo, so it matches where it is placed.
        val isParticipantVideoActive = participantVideoView.videoWidth != 0 && participantVideoView.videoHeight != 0
        val infoMeasureWidth = MeasureSpec.makeMeasureSpec(
            if (speakerVideoSizeRatio != 1.33F && isParticipantVideoActive) {
                participantVideoView.videoWidth
            } else {
                avatarBackground.measuredWidth
            },
            MeasureSpec.EXACTLY
        )
        measureChild(infoIndicatorsLayout, infoMeasureWidth, heightMeasureSpec)
        measureChild(reconnectingTextMask, widthMeasureSpec, heightMeasureSpec)
        measureChild(previewResizeView, widthMeasureSpec, heightMeasureSpec)
        if (isScreenSharingVisible) {
            setMeasuredDimension(screenSharingWidth, screenSharingHeight)
        } else {
            setMeasuredDimension(participantWidth, participantHeight)
        }
        measureChild(raiseHandView, widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Precedence: PSTN picks the phone icons by mute state first; otherwise not joined to audio
     * wins over muted. The content description always follows the chosen icon.
     */
    private fun setAudioIcon(
        audioImg: ImageView,
        isAudioJoined: Boolean,
        isPstn: Boolean,
        isMuted: Boolean,
    ) {
        val speakerResource: Int
        val speakerDescriptionResource: Int
        if (isPstn) {
            if (isMuted) {
                speakerResource = R.drawable.ic_pstn_muted_highlighted
                speakerDescriptionResource = R.string.accessibility_phone_muted
            } else {
                speakerResource = R.drawable.ic_pstn_speaking_highlighted
                speakerDescriptionResource = R.string.accessibility_phone_unmuted
            }
        } else if (!isAudioJoined) {
            speakerResource = R.drawable.ic_audio_disconnected
            speakerDescriptionResource = R.string.accessibility_disconnected_to_audio
        } else if (isMuted) {
            speakerResource = R.drawable.ic_mic_muted_highlighted
            speakerDescriptionResource = R.string.accessibility_muted
        } else {
            speakerResource = R.drawable.ic_mic_unmuted_highlighted
            speakerDescriptionResource = R.string.accessibility_unmuted
        }
        audioImg.setImageDrawable(
            ContextCompat.getDrawable(audioImg.context, speakerResource)
        )
        audioImg.contentDescription = audioImg.context.getString(speakerDescriptionResource)
    }

    /**
     * Parameters come in a different order than in setAudioIcon. No tint is applied for the
     * disconnected icon or any muted icon; mutate() keeps the tint from reaching other users of
     * the same drawable.
     */
    private fun tintAudioIcon(
        audioImg: ImageView,
        isPstn: Boolean,
        isAudioJoined: Boolean,
        isMuted: Boolean,
        isSpeaking: Boolean,
    ) {
        // Reads as (!isPstn && !isAudioJoined) || isMuted.
        if (!isPstn && !isAudioJoined || isMuted) return
        DrawableCompat.setTint(
            DrawableCompat.wrap(audioImg.drawable.mutate()),
            ContextCompat.getColor(
                audioImg.context,
                if (isSpeaking) R.color.colorSuccessF11 else R.color.colorNeutralF01
            )
        )
    }

    /**
     * A participant without participantMedia is treated as not speaking.
     */
    private fun updateAudioIndicator(participant: IParticipant?) {
        audioImg.isVisible = participant != null

        if (participant != null) {
            val isAudioJoined = participant.inAudioStreamActivity() == EStreamActivity.ACTIVE

            setAudioIcon(audioImg, isAudioJoined, participant.isPstn(), participant.isAudioMuted())
            tintAudioIcon(audioImg, participant.isPstn(), isAudioJoined, participant.isAudioMuted(), participant.participantMedia?.isSpeaking() ?: false)
        }
    }

    /**
     * Text size is the base dimension times scale, truncated to whole pixels; the stored avatar
     * data, if any, is then set on the avatar again.
     */
    private fun updateAvatarSize(scale: Float, isSmallScale: Boolean) {
        val textSizeRes = if (isSmallScale) R.dimen.dimen_14dp else R.dimen.dimen_28dp
        val newTextSize = (resources.getDimensionPixelSize(textSizeRes) * scale).toInt()
        avatarView.setTextSizeInPx(newTextSize)
        avatarInfo?.apply {
            avatarView.setAvatarImage(
                AvatarType.INDIVIDUAL_AVATAR,
                this.url,
                this.name,
                AvatarColorPalette.getColor2(context, this.colorIndex)
            )
        }
    }

    /**
     * Scales the avatar text, the resize button text and the button's square size by scale;
     * isSmallScale selects the smaller base dimensions. Reassigning layoutParams makes the button
     * pick up the new size.
     */
    private fun updateResizeView(scale: Float, isSmallScale: Boolean) {
        updateAvatarSize(scale, isSmallScale)

        val textSize = resources.getDimension(if (isSmallScale) R.dimen.dimen_10dp else R.dimen.dimen_20dp)
        previewResizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale)

        val layoutSizeRes = if (isSmallScale) R.dimen.dimen_24dp else R.dimen.dimen_48dp
        val size = (resources.getDimensionPixelSize(layoutSizeRes) * scale).toInt()
        val previewParams = previewResizeView.layoutParams
        previewParams.height = size
        previewParams.width = size
        previewResizeView.layoutParams = previewParams
    }

    /**
     * Screen sharing gets a single sentence with the sharer's name. Speaker mode joins, with ", ",
     * only the parts whose views are visible, so it must run after the indicators are updated. The
     * raise-hand description then extends this view's description, and adds the lower-hand hint
     * only when the raise-hand view is clickable.
     */
    private fun updateContentDescription(participant: IParticipant?, isRenderingShareScreen: Boolean) {
        contentDescription = if (isRenderingShareScreen) {
            StringBuilder().apply {
                append(context.getString(R.string.accessibility_is_sharing_description, participant?.displayName()))
            }.toString()
        } else {
            StringBuilder().apply {
                append(context.getString(R.string.accessibility_active_speaker_description))
                append(", ")
                if (nqiImg.isVisible) {
                    append(getNqiDescription(participant?.nqiStatus))
                    append(", ")
                }
                if (audioImg.isVisible) {
                    append(audioImg.contentDescription)
                    append(", ")
                }
                append(participant?.displayName())
                if (reconnectingTextMask.isVisible) {
                    append(", ")
                    append(context.getString(R.string.reconnecting_dots))
                }
            }.toString()
        }

        if (!isRenderingShareScreen) {
            val tmp = StringBuilder(contentDescription.toString()).append(", ")
                .append(context.getString(R.string.raise_hand))
            if (raiseHandView.isClickable) {
                tmp.append(", ")
                    .append(context.getString(R.string.accessibility_double_tap_to_lower_hand))
            }
            raiseHandView.contentDescription = tmp
        }
    }

    /**
     * GOOD and STABLE share one string; null and any status not listed, such as UNKNOWN, give an
     * empty string.
     */
    private fun getNqiDescription(nqiState: ENqiStatus?): String {
        return when (nqiState) {
            ENqiStatus.GOOD -> context.getString(R.string.accessibility_nqi_good_connection)
            ENqiStatus.MEDIUM -> context.getString(R.string.accessibility_nqi_weak_connection)
            ENqiStatus.POOR -> context.getString(R.string.accessibility_nqi_poor_connection)
            ENqiStatus.DISCONNECTED -> context.getString(R.string.accessibility_nqi_no_connection)
            ENqiStatus.STABLE -> context.getString(R.string.accessibility_nqi_good_connection)
            else -> ""
        }
    }

    /**
     * The tag records whether the indicators should show even while they are suppressed, so
     * restoreInfoIndicatorsVisibility can apply it later. The reconnecting mask follows
     * mediaReconnection in every mode and is hidden for a null participant.
     */
    private fun updateInfoIndicators(participant: IParticipant?) {
        if (participant == null || viewMode == MODE_PREVIEW) {
            infoIndicatorsLayout.setTag(R.id.tag_info_indicators_is_visible, false)
            infoIndicatorsLayout.visibility = GONE
        } else {
            infoIndicatorsLayout.setTag(R.id.tag_info_indicators_is_visible, true)
            if (!infoIndicatorsSuppressed) {
                infoIndicatorsLayout.visibility = VISIBLE
            }
            val nameText: TextView = infoIndicatorsLayout.findViewById(R.id.nameTextView)
            nameText.text = participant.displayName()
            updateAudioIndicator(participant)
            updateNqiIndicator(participant)
        }
        val isReconnecting = participant != null && participant.mediaReconnection
        setReconnectingVisible(isReconnecting)
    }

    /**
     * A missing tag counts as hidden.
     */
    private fun restoreInfoIndicatorsVisibility() {
        if (infoIndicatorsSuppressed) return
        val isVisible = infoIndicatorsLayout
            .getTag(R.id.tag_info_indicators_is_visible) as? Boolean ?: false
        infoIndicatorsLayout.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Scales from the current boxes without changing them, so repeated calls during one resize do
     * not compound; scale 1.5 turns 119 by 90 into 178 by 135.
     */
    private fun scaleSizes(scale: Float) {
        screenSharingWidth = (computeScreenSharingWidth() * scale).toInt()
        screenSharingHeight = (computeScreenSharingHeight() * scale).toInt()

        participantWidth = (computeParticipantWidth() * scale).toInt()
        participantHeight = (computeParticipantHeight() * scale).toInt()
    }

    /**
     * The image level is the enum ordinal, so reordering ENqiStatus changes which level of the
     * drawable is shown.
     */
    private fun updateNqiIndicator(participant: IParticipant) {
        val nqiStatus: ENqiStatus = participant.nqiStatus
        nqiImg.visibility = if (nqiStatus == ENqiStatus.UNKNOWN) GONE else VISIBLE

        nqiImg.setImageLevel(nqiStatus.ordinal)
    }

    /**
     * Multiplies the boxes for the new size. With fullscreen previews off, a 160 by 90 SMALL box
     * becomes 320 by 180 at MEDIUM, 480 by 270 at LARGE, 320 by 180 again when coming back with
     * direction false (2/3), and 160 by 90 at SMALL.
     */
    private fun applyResizeScale(action: WidgetSize, direction: Boolean) {
        when (action) {
            WidgetSize.LARGE -> applyScaleFactor(1.5f)
            WidgetSize.MEDIUM ->
                if (isFullscreenEnabled()) {
                    applyScaleFactor(scale = SCALE_MEDIUM)
                } else {
                    applyScaleFactor(scale = if (direction) SCALE_MEDIUM else 2f / 3f)
                }
            WidgetSize.SMALL -> applyScaleFactor(0.5f)
        }
    }

    /**
     * MEDIUM and LARGE share the larger size and margin; margins are set only when the params
     * support them, and reassigning the params applies the change.
     */
    private fun updateConnectProgressBar(action: WidgetSize) {
        val size = when (action) {
            WidgetSize.LARGE,
            WidgetSize.MEDIUM -> resources.getDimensionPixelSize(R.dimen.dimen_48dp)
            WidgetSize.SMALL -> resources.getDimensionPixelSize(R.dimen.dimen_24dp)
        }
        val layoutParams = connectProgressBar.layoutParams
        layoutParams.width = size
        layoutParams.height = size
        val margin = when (action) {
            WidgetSize.LARGE,
            WidgetSize.MEDIUM -> resources.getDimensionPixelSize(R.dimen.dimen_8dp)
            WidgetSize.SMALL -> resources.getDimensionPixelSize(R.dimen.dimen_4dp)
        }
        if (layoutParams is MarginLayoutParams) {
            layoutParams.topMargin = margin
            layoutParams.bottomMargin = margin
        }
        connectProgressBar.layoutParams = layoutParams
    }

    private fun setReconnectingVisible(isVisible: Boolean) {
        reconnectingTextMask.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setRaiseHandState(
        isShowRaiseHand: Boolean,
        isSelfRaiseHandClickable: Boolean,
        isSelfRaiseHandHighlighted: Boolean,
    ) {
        raiseHandView.updateVisibilityAndClickable(
            isShowRaiseHand,
            isSelfRaiseHandClickable,
            isSelfRaiseHandHighlighted
        )
    }

    /**
     * A null participant leaves the mode and visibility unchanged but still hides the indicators
     * and rebuilds the description. The video path shows the avatar under the video and may still
     * fall back to avatar mode in renderSpeakerVideoTrack. The indicators are updated after the
     * mode switch because they check for MODE_PREVIEW.
     */
    fun renderParticipant(participant: IParticipant?) {
        val log = "render speaker participant: name: ${participant?.displayName()}, isPstn: ${participant?.isPstn()}," +
            " isOnlyPstnSession: ${participant?.isOnlyPstnSession()}"
        Logger.d(TAG, log)

        if (participant != null && participant.hasVideo()) {
            switchToSpeakerVideoMode()
            avatarBackground.visibility = VISIBLE
            ixvaLorAvatarView.visibility = GONE
            avatarView.visibility = VISIBLE
            updateAvatar(participant)
            renderSpeakerVideoTrack(participant)
        } else if (participant != null) {
            switchToAvatarViewMode(participant)
            updateAvatar(participant)
        }
        updateInfoIndicators(participant)
        updateContentDescription(participant, false)
    }

    /**
     * Switches to preview mode even when the track is null or of another type; only an
     * RcvVideoStreamTrack is bound and rendered.
     */
    fun renderPreviewVideoTrack(videoTrack: IVideoStreamTrack?, participant: IParticipant?) {
        switchToVideoPreviewMode()
        val log = "videoStreamTrack : $videoTrack"
        Logger.d(TAG, log)
        if (videoTrack != null && videoTrack is RcvVideoStreamTrack) {
            screenSharingVideoView.startRender()
            screenSharingVideoView.bindVideoAndTrack(
                videoTrack = videoTrack,
                video = participant?.video
            )
        }
        updateContentDescription(participant, true)
    }

    private fun showMiniPreviewState() {
        previewResizeView.text = resources.getString(R.string.icon_mini_video)
        previewResizeView.contentDescription =
            resources.getString(R.string.accessibility_video_preview_decrease_size)
        updateConnectProgressBar(WidgetSize.LARGE)
        restoreInfoIndicatorsVisibility()
    }

    /**
     * With fullscreen previews enabled, MEDIUM always shows the mini-video icon; otherwise
     * isFullScale chooses between the two icons.
     */
    private fun showMediumState(isFullScale: Boolean) {
        if (isFullScale && !isFullscreenEnabled()) {
            previewResizeView.text = resources.getString(R.string.icon_full_video)
            previewResizeView.contentDescription =
                resources.getString(R.string.accessibility_video_preview_increase_size)
        } else {
            previewResizeView.text = resources.getString(R.string.icon_mini_video)
            previewResizeView.contentDescription =
                resources.getString(R.string.accessibility_video_preview_decrease_size)
        }
        updateConnectProgressBar(WidgetSize.MEDIUM)
        restoreInfoIndicatorsVisibility()
    }

    private fun showSmallState() {
        previewResizeView.text = resources.getString(R.string.icon_full_video)
        previewResizeView.contentDescription =
            resources.getString(R.string.accessibility_video_preview_increase_size)
        updateConnectProgressBar(WidgetSize.SMALL)
        restoreInfoIndicatorsVisibility()
    }

    /**
     * Scales both boxes with truncation to whole pixels; the fitted sizes are not recomputed here
     * and previewAspectThreshold stays as it is.
     */
    private fun applyScaleFactor(scale: Float) {
        basePreviewWidth = (basePreviewWidth * scale).toInt()
        basePreviewHeight = (basePreviewHeight * scale).toInt()
        previewWidth = (previewWidth * scale).toInt()
        previewHeight = (previewHeight * scale).toInt()
    }

    private fun resolveResizeState(direction: ResizeDirection): WidgetSize {
        return direction.nextSize(viewResizableState)
    }

    /**
     * True when the resize button shows the full-video icon, i.e. the next press enlarges; it does
     * not check any video stream.
     */
    override fun isRendering(): Boolean =
        previewResizeView.text.toString() == resources.getString(R.string.icon_full_video)

    /**
     * setViewResizableState reads the icon before changing it, so isRendering() afterwards gives
     * the direction: from SMALL the full icon stays at MEDIUM and the box doubles, while from
     * LARGE the mini icon stays and the box shrinks by 2/3.
     */
    override fun attachParticipant(action: ResizeDirection) {
        val state = resolveResizeState(action)
        setViewResizableState(state)
        applyResizeScale(state, isRendering())
        isFocusable = true
    }

    /**
     * Visible indicators are hidden but tagged as visible, so they come back once
     * setViewResizableState clears the suppression and a show state restores them.
     */
    override fun detachParticipant(action: ResizeDirection) {
        isFocusable = false
        infoIndicatorsSuppressed = true
        if (infoIndicatorsLayout.isVisible) {
            infoIndicatorsLayout.setTag(R.id.tag_info_indicators_is_visible, true)
            infoIndicatorsLayout.visibility = GONE
        }
    }

    /**
     * Works on the fitted sizes only; the boxes change later in attachParticipant. For a SMALL
     * target the button and avatar text use the larger base dimensions; for MEDIUM they change
     * only while the full-video icon is shown; LARGE leaves them.
     */
    override fun updateScale(action: ResizeDirection, scale: Float) {
        scaleSizes(scale = scale)
        when (resolveResizeState(action)) {
            WidgetSize.MEDIUM -> if (isRendering()) {
                updateResizeView(scale = scale, isSmallScale = true)
            }
            WidgetSize.SMALL -> updateResizeView(scale = scale, isSmallScale = false)
            WidgetSize.LARGE -> {
                // do nothing
            }
        }
        requestLayout()
    }

    /**
     * Applies the size reached in the opposite direction without scaling the boxes, and makes the
     * view focusable again.
     */
    override fun removeParticipant(action: ResizeDirection) {
        setViewResizableState(resolveResizeState(action.opposite()))
        isFocusable = true
    }

    /**
     * Fits the speaker ratio into the participant box: with a 160 by 90 box (threshold about 1.78)
     * a 1.33 video is narrower, so it keeps height 90 and gets width 119.
     */
    private fun computeParticipantHeight(): Int {
        return if (speakerVideoSizeRatio > previewAspectThreshold) {
            (previewWidth / speakerVideoSizeRatio).toInt()
        } else {
            previewHeight
        }
    }

    private fun computeParticipantWidth(): Int {
        return if (speakerVideoSizeRatio > previewAspectThreshold) {
            previewWidth
        } else {
            (previewHeight * speakerVideoSizeRatio).toInt()
        }
    }

    /**
     * Same fitting as for the participant, but into the base box and with the screen-sharing
     * ratio.
     */
    private fun computeScreenSharingHeight(): Int {
        return if (screenSharingVideoSizeRatio > previewAspectThreshold) {
            (basePreviewWidth / screenSharingVideoSizeRatio).toInt()
        } else {
            basePreviewHeight
        }
    }

    private fun computeScreenSharingWidth(): Int {
        return if (screenSharingVideoSizeRatio > previewAspectThreshold) {
            basePreviewWidth
        } else {
            (basePreviewHeight * screenSharingVideoSizeRatio).toInt()
        }
    }

    /**
     * Refills only the participant box, and only when one of its sides is 0.
     */
    private fun loadDefaultSizes() {
        if (previewWidth == 0 || previewHeight == 0) {
            previewWidth = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_sharing_preview_width)
            previewHeight = ResourceUtils.getDimensionPixel(context, R.dimen.rcv_sharing_preview_height)
        }
    }

    /**
     * Acts only on a changed ratio. When attached, the recompute and requestLayout are posted to
     * the view's message queue; when detached, only the ratio is stored and the sizes stay as they
     * are until something recomputes them.
     */
    private fun setScreenSharingVideoSizeRatio(ratio: Float) {
        if (screenSharingVideoSizeRatio != ratio) {
            screenSharingVideoSizeRatio = ratio
            if (isAttachedToWindow) {
                post {
                    updateScreenSharingSizes()
                    requestLayout()
                }
            }
        }
    }

    private fun setSpeakingParticipantVideoSizeRatio(ratio: Float) {
        if (speakerVideoSizeRatio != ratio) {
            speakerVideoSizeRatio = ratio
            if (isAttachedToWindow) {
                post {
                    updateParticipantSizes()
                    requestLayout()
                }
            }
        }
    }

    /**
     * Clears suppression, shows the matching icon state and persists the size as 1.0, 2.0 or 3.0
     * for updateScreenSharingViewScale. For MEDIUM the flag is read after showMediumState, so it
     * saves the icon that is now shown.
     */
    private fun setViewResizableState(state: WidgetSize) {
        infoIndicatorsSuppressed = false
        when (state) {
            WidgetSize.SMALL -> {
                showSmallState()
                AppSharedPreferences.instance.rcvScreenSharingViewScale = SCALE_SMALL
            }
            WidgetSize.MEDIUM -> {
                showMediumState(isFullScale = isRendering())
                AppSharedPreferences.instance.rcvScreenSharingViewScale = SCALE_MEDIUM
                AppSharedPreferences.instance.isRcvScreenSharingViewInCrease = isRendering()
            }
            WidgetSize.LARGE -> {
                showMiniPreviewState()
                AppSharedPreferences.instance.rcvScreenSharingViewScale = 3.0f
            }
        }
        previewResizeView.tag = state
    }

    private fun isFullscreenEnabled(): Boolean = fullscreenEnabled.value

    /**
     * Restores the default sizes and releases both video views.
     */
    fun release() {
        // Clearing scaleInitialized lets the saved scale be applied again; the tag, the ratios and
        // the icon state are not reset here. Rendering is stopped before the views are released.
        Logger.d(TAG, "release enter")
        scaleInitialized = false
        saveDefaultSizes()
        updateParticipantSizes()
        updateScreenSharingSizes()

        screenSharingVideoView.stopRender()
        participantVideoView.stopRender()
        screenSharingVideoView.onRelease()
        participantVideoView.onRelease()
    }

    override fun getView(): View = this

    /**
     * Replaces any earlier click listener on the raise-hand view.
     */
    fun setRaiseHandClickListener(onClick: (View) -> Unit) {
        raiseHandView.setOnClickListener { onClick(it) }
    }

    /**
     * The view keeps only the weak reference, so the caller must hold the lambda for clicks to
     * keep working.
     */
    fun setResizeActionListener(
        actionListener: WeakReference<(ParticipantVideoRenderer) -> Unit>?,
    ) {
        resizeActionListener = actionListener
    }

    fun getResizeActionListener(): WeakReference<(ParticipantVideoRenderer) -> Unit>? =
        resizeActionListener

    /**
     * SCALE_SMALL and SCALE_MEDIUM are stored values that updateScreenSharingViewScale matches.
     * The layout code compares speakerVideoSizeRatio with the literal 1.33F, which equals
     * DEFAULT_VIDEO_RATIO, so a speaker still at the default ratio is laid out around the avatar
     * background.
     */
    companion object {
        private const val MODE_NONE = 0
        private const val MODE_AVATAR = 1
        private const val MODE_PREVIEW = 2
        private const val MODE_SPEAKER = 3
        private const val SCALE_MEDIUM = 2.0f
        private const val SCALE_SMALL = 1.0f
        private const val DEFAULT_VIDEO_RATIO = 1.33f
        private const val TAG = "RcvScreenSharingPreviewView"
    }
}
