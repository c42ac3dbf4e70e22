/*
 * Renders one meeting participant tile: video through a ParticipantVideoController wrapping the
 * texture view, or a phone avatar for PSTN-only participants, plus name, status, on-hold,
 * reconnecting, raise-hand and debug overlays. renderParticipant is the entry point; it stores the
 * participant, classifies it as ActiveType (PSTN-only) or PassiveType, creates the controller if
 * needed and then runs updateParticipant, which callers can also invoke alone for later state
 * changes. Almost every step branches on the participant type, so it must be set first. Avatar
 * sizing is posted so it reads measured dimensions. The FPS and resolution tracers receive the
 * current participant on each update.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import androidx.core.view.ViewCompat
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.attofficeathand.android.R
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.IParticipant
import com.selvedex.pal.rcv.video.ReleasableView
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.extensions.isPstnOnly
import com.selvedex.video.meeting.component.inmeeting.inmeeting.ParticipantFpsTracker
import com.selvedex.video.meeting.component.inmeeting.inmeeting.VideoResolutionTrace
import com.selvedex.video.meeting.component.inmeeting.video.TextureVideoView
import com.selvedex.video.meeting.rcv.inmeeting.widget.RcvRaiseHandView
import com.selvedex.widgets.icon.FontIconTextView
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.binding.RcvParticipantViewBinding
import app.resources3.ResourceIds2

open class RcvParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), ParticipantRenderer, ReleasableView {
    /**
     * Inflated with this view as parent, so the binding's children sit inside this
     * ConstraintLayout; the accessors below read from the binding on every access instead of
     * caching views.
     */
    private val binding: RcvParticipantViewBinding =
        RcvParticipantViewBinding.inflate(LayoutInflater.from(context), this)

    val indicatorView: RcvParticipantIndicatorView
        get() = binding.indicatorView
    private val rcvView: TextureVideoView
        get() = binding.rcvView
    private val debugTextView: TextView
        get() = binding.debugTextView
    private val displayNameTextView: TextView
        get() = binding.displayNameTextView
    private val flipCameraView: FontIconTextView
        get() = binding.flipCameraView
    private val statusTextView: TextView
        get() = binding.statusTextView
    private val reconnectingTextView: TextView
        get() = binding.reconnectingTextView
    private val participantAvatarView: RcvParticipantAvatarView
        get() = binding.participantAvatarView
    private val onHoldIndicatorGroup: Group
        get() = binding.onHoldIndicatorGroup
    private val raiseHandView: RcvRaiseHandView
        get() = binding.raiseHandView

    /**
     * Both tracers get the participant in updateParticipant and are stopped by onRelease,
     * resumeRendering and by updateVideoState when incoming video is disabled.
     */
    val fpsTracer = ParticipantFpsTracker()

    val resolutionTracer = VideoResolutionTrace()

    /**
     * Stays PassiveType until renderParticipant runs; renderParticipant sets ActiveType only when
     * the participant is PSTN-only.
     */
    private var participantType: ParticipantType = ParticipantType.PassiveType
    /**
     * When false, updateVideoState releases the controller's video instead of showing the
     * participant, and it stops both tracers.
     */
    var enableReceiveVideoStream = true

    /**
     * Created at most once, on the first render of a non-PSTN participant, and kept afterwards
     * even if the type changes; every use is null-safe, so PSTN-only tiles skip video calls.
     */
    private var videoController: ParticipantVideoController? = null
    private var textSizeRatio: Float = DEFAULT_TEXT_SIZE_RATIO
    private var avatarSizeRatio: Float = DEFAULT_AVATAR_SIZE_RATIO
    private var inFullScreen = false
    /**
     * Last status applied by renderParticipantInfo; status visibilities are recomputed only when
     * the participant's status differs from this value.
     */
    private var status: EParticipantStatus? = null
    /**
     * Set by renderParticipant and cleared on detach; posted avatar work reads it when it runs, so
     * it can be null by then.
     */
    private var participant: IParticipant? = null
    open var enablePinningIndicator = false

    /**
     * The ratios must be read before applyAvatarRatios copies them into the avatar view.
     */
    init {
        readAttributes(attrs)
        applyAvatarRatios()
        setupAccessibility()
    }

    /**
     * Each value falls back to its default when attrs is null or the attribute is unset; the typed
     * array is recycled after reading and must not be touched afterwards.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(attrs, ResourceIds2.RcvParticipantView)
            textSizeRatio = typedArray.getFloat(
                2,
                DEFAULT_TEXT_SIZE_RATIO
            )
            inFullScreen = typedArray.getBoolean(
                1,
                false
            )
            avatarSizeRatio = typedArray.getFloat(
                0,
                DEFAULT_AVATAR_SIZE_RATIO
            )
            typedArray.recycle()
        }
    }

    private fun applyAvatarRatios() {
        participantAvatarView.apply {
            textSizeRatio = this@RcvParticipantView.textSizeRatio
            inFullScreen = this@RcvParticipantView.inFullScreen
            avatarSizeRatio = this@RcvParticipantView.avatarSizeRatio
        }
    }

    private fun setupAccessibility() {
        AccessibilityUtils.setButtonAccessibilityDelegate(flipCameraView)
        ViewCompat.setAccessibilityDelegate(this, ClickAccessibilityDelegate())
    }

    /**
     * The type and the controller come first because every later step branches on participantType
     * and several call videoController.
     */
    override fun renderParticipant(participant: IParticipant, showName: Boolean, size: Int) {
        this.participant = participant
        setParticipantType(participant.isPstnOnly())
        createVideoController()
        renderParticipantInfo(participant, showName)
        renderPinnedParticipant(participant, size)
        updateParticipant(participant)
        updateAvatar()
    }

    private fun createVideoController() {
        // A repeated render reuses the existing controller, whose scale mode was set from
        // inFullScreen when it was created.
        if (videoController == null && participantType == ParticipantType.PassiveType) {
            videoController = ParticipantVideoController(rcvView).apply {
                updateScaleMode(inFullScreen)
            }
        }
    }

    private fun renderParticipantInfo(participant: IParticipant, showName: Boolean) {
        indicatorView.updateParticipant(participant, showName, inFullScreen)
        //set Participant name
        val displayName = participant.displayName()
        // Leaves the text alone when it is unchanged.
        if (displayNameTextView.text != displayName) {
            displayNameTextView.text = displayName
        }

        if (participantType is ParticipantType.ActiveType) {
            participantAvatarView.setPstnText(
                resources.getString(R.string.icon_phone)
            )
        }

        //set Participant status
        if (status != participant.status()) {
            status = participant.status()
            when (status) {
                EParticipantStatus.ACTIVE -> {
                    statusTextView.visibility = INVISIBLE
                    displayNameTextView.visibility = GONE
                }
                EParticipantStatus.RINGING -> {
                    statusTextView.visibility = VISIBLE
                    displayNameTextView.isVisible = showName
                }
                else -> {
                    val idInfo = "id:${participant.id} Status is ${participant.status()}"
                    Logger2.log(TAG, "(RcvParticipantView.kt:237) renderParticipantInfo $idInfo")
                    statusTextView.visibility = INVISIBLE
                    displayNameTextView.isVisible = showName
                }
            }
        }
    }

    private fun renderPinnedParticipant(participant: IParticipant, size: Int) {
        // A size of 0, the interface default, skips this step; otherwise a PSTN-only tile
        // re-renders its info with the name hidden, posts an avatar resize to that size and
        // refreshes status indicators with the pinning flag.
        if (size != 0) {
            if (participantType is ParticipantType.ActiveType) {
                renderParticipantInfo(participant, false)
                postAvatarUpdate(size)
                indicatorView.updateStatusIndicators(participant, enablePinningIndicator)
            }
        }
    }

    private fun setParticipantType(pstnOnly: Boolean) {
        participantType = if (pstnOnly) {
            ParticipantType.ActiveType
        } else {
            ParticipantType.PassiveType
        }
    }

    /**
     * A PSTN-only tile gets a posted phone-avatar update with size 0; other tiles bind the
     * participant to the avatar view at once.
     */
    private fun updateAvatar() {
        if (participantType is ParticipantType.ActiveType) {
            postAvatarUpdate()
        } else {
            updateAvatarParticipant()
        }
    }

    /**
     * updateParticipant calls this after setting reconnecting visibility, so both texts include
     * the current reconnecting state; each text is assigned only when it differs.
     */
    private fun updateContentDescriptions(participant: IParticipant) {
        val contentDescription = buildVideoDescription(
            participant.isAudioMuted(),
            participant.isHandRaised()
        )
        if (getContentDescription() != contentDescription) {
            setContentDescription(contentDescription)
        }
        val raiseHandContentDescription = buildRaiseHandDescription(
            participant.isAudioMuted(),
            participant.isHandRaised()
        )
        if (raiseHandView.contentDescription != raiseHandContentDescription) {
            raiseHandView.contentDescription = raiseHandContentDescription
        }
    }

    /**
     * Hides the status text and the name only for ACTIVE, leaving other statuses as
     * renderParticipantInfo set them; the audio and status indicators refresh on every call.
     */
    private fun updateActiveStatus(participant: IParticipant) {
        if (participant.status() == EParticipantStatus.ACTIVE) {
            statusTextView.visibility = INVISIBLE
            displayNameTextView.visibility = GONE
        }
        indicatorView.updateAudioAndStatus(participant, enablePinningIndicator)
    }

    private fun updateOnHoldIndicator(participant: IParticipant) {
        // PSTN-only tiles never show the on-hold group.
        if (participant.isOnhold() && participantType != ParticipantType.ActiveType) {
            onHoldIndicatorGroup.visibility = VISIBLE
        } else {
            onHoldIndicatorGroup.visibility = GONE
        }
    }

    /**
     * Posted so it runs after the current layout pass, when width and height hold real values.
     */
    private fun postAvatarUpdate(size: Int = 0) {
        post { applyAvatarSize(size) }
    }

    private fun applyAvatarSize(size: Int) {
        // The type is checked again because it may have changed between posting and running.
        if (participantType is ParticipantType.ActiveType) {
            participantAvatarView.showPstnAvatar(size, width, height)
        }
    }

    fun clearAvatar() {
        participantAvatarView.resetAvatar()
    }

    private fun updateReconnectingVisibility(show: Boolean) {
        reconnectingTextView.isGone = !show
    }

    private fun updateAvatarParticipant() {
        participantAvatarView.bindParticipant(participant)
    }

    private fun scheduleAvatarMeasure() {
        // Runs after every measure for non-PSTN tiles; the posted call uses the final measured
        // size and whatever participant is current when it executes.
        if (participantType == ParticipantType.PassiveType) {
            post { applyAvatarMeasure() }
        }
    }

    private fun applyAvatarMeasure() {
        participantAvatarView.updateSize(
            measuredWidth,
            measuredHeight,
            participant
        )
    }

    /**
     * Example: a non-PSTN tile that is reconnecting with a raised hand gives the video indicator
     * text, then ", " and the reconnecting description, then ", " and the raise-hand string.
     * PSTN-only tiles start from the audio description, the only place isAudioMuted is used.
     */
    fun buildVideoDescription(isAudioMuted: Boolean, isHandRaised: Boolean): String {
        val descriptionSb = if (participantType == ParticipantType.PassiveType) {
            indicatorView.getVideoIndicatorDescription()
        } else {
            indicatorView.getAudioDescription(isAudioMuted)
        }
        if (reconnectingTextView.isVisible) {
            descriptionSb.append(", ").append(reconnectingTextView.contentDescription)
        }
        if (isHandRaised) {
            descriptionSb.append(", ").append(context.getString(R.string.raise_hand))
        }
        return descriptionSb.toString()
    }

    /**
     * Same text as the tile description, plus a double-tap-to-lower-hand hint only while the
     * raise-hand view is clickable.
     */
    private fun buildRaiseHandDescription(isAudioMuted: Boolean, isHandRaised: Boolean): String {
        return StringBuilder().apply {
            append(buildVideoDescription(isAudioMuted, isHandRaised))
            if (raiseHandView.isClickable) {
                append(", ")
                append(context.getString(R.string.accessibility_double_tap_to_lower_hand))
            }
        }.toString()
    }

    fun resetAvatar() {
        participantAvatarView.hideVideoAvatar()
    }

    fun setRaiseHandState(visible: Boolean, clickable: Boolean, animated: Boolean) {
        raiseHandView.updateVisibilityAndClickable(visible, clickable, animated)
    }

    /**
     * Hides the on-hold group and drops the participant reference, so posted avatar work that runs
     * later sees null.
     */
    override fun onDetachedFromWindow() {
        onHoldIndicatorGroup.visibility = GONE
        participant = null
        super.onDetachedFromWindow()
    }

    /**
     * Order matters: reconnecting visibility is set before updateContentDescriptions reads it, and
     * the video state before the debug text reports the controller's texture view size.
     */
    open fun updateParticipant(participant: IParticipant) {
        updateVideoState(participant)
        updateDebugText(participant)
        updateActiveStatus(participant)
        updateReconnectingVisibility(participant.getMediaReconnection())
        updateOnHoldIndicator(participant)
        updateContentDescriptions(participant)
        fpsTracer.participant = participant
        resolutionTracer.setParticipant(participant)
    }

    fun updateVideoMode(isFullScreen: Boolean = false, isGallery: Boolean = false) {
        // Has no effect on PSTN-only tiles or before a controller exists.
        if (participantType == ParticipantType.PassiveType) {
            videoController?.applyScalingForState(isFullScreen, isGallery)
        }
    }

    fun pauseRendering() {
        videoController?.startVideo()
        fpsTracer.start()
        resolutionTracer.start()
    }

    fun resumeRendering() {
        videoController?.stopVideo()
        fpsTracer.stop()
        resolutionTracer.stop()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Avatar sizing is posted from here for non-PSTN tiles, while the raise-hand view is
        // resized at once from the new measured width.
        scheduleAvatarMeasure()
        raiseHandView.updateSizeForPosition(measuredWidth)
    }

    /**
     * Releases the texture view and stops both tracers; the controller reference is kept.
     */
    override fun onRelease() {
        rcvView.onRelease()
        fpsTracer.stop()
        resolutionTracer.stop()
    }

    fun updateFlipCameraVisibility(participant: IParticipant, showFlipVideo: Boolean) {
        // The flip button shows only for the local participant with video on, and only when the
        // caller allows it.
        val shouldShow = participant.isMe() && participant.isVideoOn() && showFlipVideo
        flipCameraView.visibility = if (shouldShow) VISIBLE else GONE
    }

    fun updateVideoState(participant: IParticipant) {
        if (participantType == ParticipantType.PassiveType) {
            if (enableReceiveVideoStream) {
                videoController?.showParticipant(participant)
            } else {
                videoController?.release()
                fpsTracer.stop()
                resolutionTracer.stop()
            }
        }
        // Video visibility follows hasVideo for both types, but only when a controller exists.
        videoController?.setVisible(participant.hasVideo())
    }

    fun updateIndicatorState(participant: IParticipant, enablePinningIndicator: Boolean) {
        indicatorView.updatePinning(participant, enablePinningIndicator)
    }

    fun updateDebugText(participant: IParticipant) {
        if (participantType == ParticipantType.PassiveType) {
            // The stream-info preference is read on every call, so a change shows on the next
            // update; missing media debug text becomes empty, and if the texture view is not found
            // its sizes print as null.
            val enableLogText = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            debugTextView.visibility = if (enableLogText) VISIBLE else GONE
            if (enableLogText) {
                val textureView =
                    videoController?.videoView?.findViewById<View>(R.id.textureViewRender)
                val debugText =
                    participant.getParticipantMedia()?.getDebugText().orEmpty() +
                        "\n" +
                        "Video view size: ${textureView?.width} x ${textureView?.height}" +
                        "\n" +
                        "View identity:${rcvView.viewIdentity}"
                debugTextView.text = debugText
            }
        }
    }

    fun setMirror(isMirror: Boolean) {
        videoController?.setMirrored(isMirror)
    }

    fun setRaiseHandClickListener(listener: (View) -> Unit) {
        raiseHandView.setOnClickListener(listener)
    }

    companion object {
        private const val TAG = "RcvParticipantView"
        private const val DEFAULT_TEXT_SIZE_RATIO = 0.25f
        private const val DEFAULT_AVATAR_SIZE_RATIO = 1f / 3f
    }
}
