/*
 * Shows one meeting participant as a tile: a video surface (rcvView), an avatar that takes its
 * place when there is no video, name and status labels, audio, signal and on-hold indicators, and
 * an animated frame around the tile. bindParticipant posts a full render to the UI queue, while
 * updateParticipant refreshes the same parts at once. Both paths pass through updateStatusViews,
 * which feeds the audio indicator, which in turn decides whether the frame animates. The frame
 * uses one ShapeDrawable whose paint is changed in place. The cached AnimatorSet and the
 * frameAnimating flag keep the frame from restarting while it already runs.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.attofficeathand.android.R
import com.selvedex.core.rcv.EParticipantStatus
import com.selvedex.core.rcv.EStreamActivity
import com.selvedex.core.rcv.IParticipant
import com.selvedex.pal.rcv.video.ReleasableView
import com.selvedex.ui.R as UiR
import com.selvedex.ui.meetings.rcv.utils.ParticipantFlags
import com.selvedex.ui.settings.store.RcvSettingsStore
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.utils.AccessibilityUtils
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.image.AvatarView
import kotlinx.android.synthetic.main.rcv_participant_view.view.*

class RcvParticipantView : FrameLayout, ReleasableView, ParticipantBindable {
    // Lazily built log tag, used only by the status log line in renderVideoParticipant.
    private val tag by lazy { "RcvParticipantView" }

    // True from the start of the frame animation until updateGreenFrame(false) clears it; no other
    // branch resets it.
    private var frameAnimating = false
    // Built on first use and cached, so later starts replay the same animators;
    // onDetachedFromWindow drops it.
    private var frameAnimatorSet: AnimatorSet? = null

    // Mirrors the value onto the video surface each time it is set.
    var inFullScreen: Boolean = false
        set(value) {
            field = value
            rcvView.inFullScreen = value
        }

    private val interpolator: TimeInterpolator = LinearInterpolator()

    // Shared by every frame state: setup, the animation listeners and the reset branch all change
    // this one paint.
    private val frameBackground = ShapeDrawable()

    // Lets the host turn off the frame even when the participant asks for it; both must be true.
    var shouldShowGreenFrame = true

    // Read from the style in the constructor.
    private var frameWidthRatio = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Reads the float at index 0 of the styleable, falling back to 0.25 when it is not set,
        // and recycles the TypedArray at once.
        context.obtainStyledAttributes(UiR.styleable.RcvParticipantView).let {
            frameWidthRatio = it.getFloat(0, 0.25f)
            it.recycle()
        }

        // Inflation must come first, because the setup calls below reach child views of this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.rcv_participant_view, this, true)
        setupAccessibility()
        setupFrameIndicator()
        setupInfoBackground()
    }

    // Sizes the avatar to a third of the smaller side before the normal measure pass. For example,
    // 900x600 gives a 200 px avatar and 50 px initials text (0.25 of its width).
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        var layoutParams = avatarView.layoutParams
        if (width < height) {
            layoutParams.width = width / 3
            layoutParams.height = layoutParams.width
        } else {
            layoutParams.width = height / 3
            layoutParams.height = layoutParams.width
        }
        avatarView.layoutParams = layoutParams
        avatarView.setTextSizeInPx((avatarView.layoutParams.width * 0.25f).toInt())
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    // Passes the release on to the video surface.
    override fun onRelease() {
        rcvView.onRelease()
    }

    fun setMirror(mirror: Boolean) {
        rcvView?.setMirror(mirror)
    }

    // Posts the work, so it runs later on the UI thread rather than inside the caller's bind call.
    // Unlike updateParticipant, it also sets the name labels and always reloads the avatar.
    override fun bindParticipant(participant: IParticipant, itemPosition: Int) {
        post {
            rcvView.renderParticipant(participant)
            rcvView.isVisible = participant.hasVideo()

            updateDebugInfo(participant)
            updateStatusViews(participant)
            renderVideoParticipant(participant, itemPosition)
        }
    }

    // Runs at once on the calling thread. It skips the name labels and only reloads the avatar
    // when the URL is new.
    fun updateParticipant(participant: IParticipant) {
        rcvView.renderParticipant(participant)
        rcvView.isVisible = participant.hasVideo()

        updateAvatar(participant)
        updateDebugInfo(participant)
        updateStatusViews(participant)
    }

    // The avatar is hidden but keeps its layout space while video shows.
    private fun updateAvatar(participant: IParticipant) {
        avatarView.isInvisible = participant.hasVideo()
        val headshotUrl = participant.getHeadshotUrlWithSize(192)
        // Reloads when there is no URL, so the initials fallback is redrawn, or when the URL
        // differs from the loaded one. The same non-empty URL is skipped.
        if (headshotUrl.isNullOrEmpty() || headshotUrl != avatarView.avatarUri) {
            avatarView.setAvatar(
                AvatarType.INDIVIDUAL_AVATAR,
                headshotUrl,
                participant.initialsAvatarName,
                participant.headshotColor
            )
        }
    }

    // Only ACTIVE audio activity counts as active; flagged state and PSTN status are passed
    // through to the indicator.
    private fun updateAudioIndicator(participant: IParticipant) {
        val isAudioActivity = participant.inAudioStreamActivity() == EStreamActivity.ACTIVE
        audioIndicator?.let {
            it.renderAudioState(
                isAudioActivity,
                participant.isPstn,
                ParticipantFlags.isFlagged(participant)
            )
            it.renderSpeakingState(
                participant.isPstn,
                isAudioActivity,
                ParticipantFlags.isFlagged(participant),
                participant.participantMedia?.isSpeaking ?: false
            )
        }

        // Runs even when audioIndicator is null, so the frame follows the participant on every
        // audio refresh.
        updateGreenFrame(participant.showGreenFrame && shouldShowGreenFrame)
    }

    // Idle look: a 2dp stroke with alpha 0x0D, the same alpha the reset branch of updateGreenFrame
    // restores.
    private fun setupFrameIndicator() {
        frameBackground.paint.style = Paint.Style.STROKE
        frameBackground.paint.strokeWidth = DeviceUtils.dip2px(context, 2f)
        frameBackground.paint.alpha = 0x0D
        frameIndicator.background = frameBackground
    }

    private fun setupInfoBackground() {
        infoIndicators.setBackgroundColor(ContextCompat.getColor(context, R.color.color_participant_info_background))
    }

    // Animates the frame in four phases of 150, 350, 150 and 350 ms. The width holds at 2dp, grows
    // to 4dp, holds, then shrinks back. The color moves between half-alpha and full success color
    // in step with the width. A call with true while already animating does nothing.
    private fun updateGreenFrame(showGreenFrame: Boolean) {
        val fafafaColor = ContextCompat.getColor(context, R.color.colorPaletteOnBgVI100)
        val successColor = ContextCompat.getColor(context, R.color.colorPaletteSuccess)
        val successHalfColor = ColorUtils.setAlphaComponent(successColor, 128)
        val defaultStrokeWidth = DeviceUtils.dip2px(context, 2f)
        val maxStrokeWidth = DeviceUtils.dip2px(context, 4f)

        // Each color step sets the color, forces the paint alpha to 0xFF, and reassigns and
        // invalidates the background so the change is drawn.
        val colorListener = ValueAnimator.AnimatorUpdateListener { animation ->
            frameBackground.paint.color = animation.animatedValue as Int
            frameBackground.paint.alpha = 0xFF
            frameIndicator.apply {
                background = frameBackground
                background?.invalidateSelf()
            }
        }
        // Only stores the width; the redraw comes from the color listener, whose animator runs
        // together with this one.
        val widthListener = ValueAnimator.AnimatorUpdateListener { animation ->
            frameBackground.paint.strokeWidth = animation.animatedValue as Float
        }

        // Starts from the plain 2dp outline so the first frame matches the first width phase.
        if (showGreenFrame && !frameAnimating) {
            frameAnimating = true
            frameBackground.paint.color = fafafaColor
            frameBackground.paint.strokeWidth = defaultStrokeWidth

            frameIndicator.apply {
                background = frameBackground
                background?.invalidateSelf()
            }

            if (frameAnimatorSet == null) {
                // The durations, widths and colors are index-aligned lists; zip pairs each width
                // or color pair with the duration at the same index.
                val segments = listOf(150L, 350L, 150L, 350L).repeated(3)
                val weightList = listOf(
                    Pair(defaultStrokeWidth, defaultStrokeWidth),
                    Pair(defaultStrokeWidth, maxStrokeWidth),
                    Pair(maxStrokeWidth, maxStrokeWidth),
                    Pair(maxStrokeWidth, defaultStrokeWidth)
                ).repeated(3)
                val pairList = listOf(
                    Pair(successHalfColor, successHalfColor),
                    Pair(successHalfColor, successColor),
                    Pair(successColor, successColor),
                    Pair(successColor, successHalfColor)
                ).repeated(3)
                val widthAnimators: ArrayList<Animator> = arrayListOf<Animator>().apply {
                    weightList.zip(segments).map {
                        ValueAnimator.ofFloat(it.first.first, it.first.second).apply {
                            duration = it.second
                            interpolator = this@RcvParticipantView.interpolator
                            addUpdateListener(widthListener)
                        }.let { animator ->
                            add(animator)
                        }
                    }
                }

                val colorAnimators: ArrayList<Animator> = arrayListOf<Animator>().apply {
                    pairList.zip(segments).map {
                        ValueAnimator.ofArgb(it.first.first, it.first.second).apply {
                            duration = it.second
                            interpolator = this@RcvParticipantView.interpolator
                            addUpdateListener(colorListener)
                        }.let { animator ->
                            add(animator)
                        }
                    }
                }
                // Width animators run one after another. Each color animator is tied to the width
                // animator at the same index, so color steps track width steps.
                frameAnimatorSet = AnimatorSet().apply {
                    playSequentially(widthAnimators)
                    widthAnimators.zip(colorAnimators).map {
                        playTogether(it.first, it.second)
                    }
                }
            }
            frameAnimatorSet?.start()
        } else if (!showGreenFrame) {
            frameAnimatorSet?.cancel()
            frameAnimating = false
            frameBackground.paint.strokeWidth = DeviceUtils.dip2px(context, 0.5f)
            frameBackground.paint.color = fafafaColor
            frameBackground.paint.alpha = 0x0D
            frameBackground.invalidateSelf()
            frameIndicator.apply {
                background = frameBackground
            }

            frameIndicator.invalidate()
        }
    }

    // The frame is reset before the set is dropped, so the running set is cancelled rather than
    // left playing after detach.
    override fun onDetachedFromWindow() {
        updateGreenFrame(false)
        onHoldIndicatorGroup.isGone = true
        frameAnimatorSet = null
        super.onDetachedFromWindow()
    }

    // A media reconnection forces quality 0 whatever networkQuality reports.
    private fun updateNetworkIndicators(participant: IParticipant) {
        val quality = if (participant.mediaReconnection) {
            0
        } else {
            participant.networkQuality
        }

        reconnectingTextView.isVisible = participant.mediaReconnection

        // Only levels 0..2 show a signal icon
        if (quality >= 0 && quality < 3) {
            signalIndicatorImageView.isVisible = true
            // The quality becomes the drawable level, so 0, 1 and 2 pick different icon states; 3
            // or a negative value hides the icon.
            signalIndicatorImageView.imageLevel = quality
        } else {
            signalIndicatorImageView.isVisible = false
        }
        // Set after the visibility change because getSignalDescription reads that visibility.
        signalIndicatorImageView.contentDescription = getSignalDescription(participant)
    }

    // Returns an empty string when the icon is hidden. Otherwise 0 maps to no connection, 2 to
    // medium, and any other value (in practice 1) to weak, using the same reconnection override as
    // the indicator.
    private fun getSignalDescription(participant: IParticipant): String {
        return if (signalIndicatorImageView.isVisible) {
            val quality = if (participant.mediaReconnection) {
                0
            } else {
                participant.networkQuality
            }
            when (quality) {
                0 -> context.getString(R.string.accessibility_no_net_connection)
                2 -> context.getString(R.string.accessibility_medium_net_connection)
                else -> context.getString(R.string.accessibility_weak_net_connection)
            }
        } else ""
    }

    private fun updateOnHoldIndicator(participant: IParticipant) {
        if (participant.isOnhold) {
            onHoldIndicatorGroup.isVisible = true
        } else {
            onHoldIndicatorGroup.isVisible = false
        }
    }

    // Reads the settings store on each call. When disabled, the view becomes INVISIBLE (it keeps
    // its space) and its text is cleared.
    private fun updateDebugInfo(participant: IParticipant) {
        val showDebugInfo = RcvSettingsStore.instance().debugInfoEnabled
        debugTextView.visibility =
            if (showDebugInfo) View.VISIBLE else View.INVISIBLE
        debugTextView.text =
            if (showDebugInfo) participant.participantMedia?.debugText else ""
    }

    // Only ACTIVE changes label visibility here; other statuses keep what renderVideoParticipant
    // last set. The indicator refreshes below run for every status.
    private fun updateStatusViews(participant: IParticipant) {
        when (participant.status()) {
            EParticipantStatus.ACTIVE -> {
                statusTextView.visibility = INVISIBLE
                audioIndicator.visibility = VISIBLE
                displayNameTextView.visibility = GONE
                nameTextView.visibility = VISIBLE
            }

            else -> {
                // do nothing
            }
        }
        updateAudioIndicator(participant)
        updateNetworkIndicators(participant)
        updateOnHoldIndicator(participant)
    }

    // Always reloads the avatar, even when the URL is unchanged.
    private fun renderVideoParticipant(participant: IParticipant, position: Int) {
        avatarView.isInvisible = participant.hasVideo()

        avatarView.setAvatar(
            AvatarType.INDIVIDUAL_AVATAR,
            participant.getHeadshotUrlWithSize(192),
            participant.initialsAvatarName,
            participant.headshotColor
        )

        // For the local user every label and indicator is hidden, and the names are left unset.
        if (participant.isMe()) {
            hideAllIndicators()
            return
        }

        nameTextView.text = participant.displayName()
        displayNameTextView.text = participant.displayName()

        // Item position 1 counts as multi mode, which shows the display-name label in place of the
        // name label for non-active statuses.
        val multiMode = position == 1
        when (participant.status()) {
            EParticipantStatus.ACTIVE -> {
                statusTextView.visibility = INVISIBLE
                audioIndicator.visibility = VISIBLE
                displayNameTextView.visibility = GONE
                nameTextView.visibility = VISIBLE

                updateAudioIndicator(participant)
                updateNetworkIndicators(participant)
            }

            // Ringing shows the status text and hides all connection and audio indicators.
            EParticipantStatus.RINGING -> {
                statusTextView.visibility = VISIBLE

                reconnectingTextView.visibility = GONE
                signalIndicatorImageView.visibility = GONE
                audioIndicator.visibility = GONE

                displayNameTextView.visibility = if (multiMode) VISIBLE else GONE
                nameTextView.visibility = if (multiMode) GONE else VISIBLE
            }

            else -> {
                Logger.d(tag, "Status is ${participant.status()}")

                statusTextView.visibility = INVISIBLE

                reconnectingTextView.visibility = GONE
                signalIndicatorImageView.visibility = GONE
                audioIndicator.visibility = GONE

                displayNameTextView.visibility = if (multiMode) VISIBLE else GONE
                nameTextView.visibility = if (multiMode) GONE else VISIBLE
            }
        }
    }

    private fun hideAllIndicators() {
        nameTextView.visibility = GONE
        displayNameTextView.visibility = GONE
        statusTextView.visibility = GONE
        audioIndicator.visibility = GONE
        signalIndicatorImageView.visibility = GONE
        reconnectingTextView.visibility = GONE
    }

    // The description is built when the accessibility node is created, so it reflects the
    // indicator visibility at that moment.
    private fun setupAccessibility() {
        AccessibilityUtils.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.contentDescription = getParticipantDescription()
            }
        })
    }

    // Joins the descriptions of the visible indicators, each followed by ", ", then adds the name.
    // For example: audio description, then signal description, then the name.
    fun getParticipantDescription(): String {
        return StringBuilder().apply {
            if (audioIndicator.isVisible) {
                append(audioIndicator.contentDescription)
                append(", ")
            }
            if (signalIndicatorImageView.isVisible) {
                append(signalIndicatorImageView.contentDescription)
                append(", ")
            }
            if (reconnectingTextView.isVisible) {
                append(reconnectingTextView.contentDescription)
                append(", ")
            }
            append(nameTextView.text.toString())
        }.toString()
    }
}
