/*
 * Shows one meeting participant's video full screen, with pinch-to-zoom, panning of the zoomed
 * video, tap and long-press callbacks, and an optional virtual-background fragment for the local
 * user. A caller attaches the background fragment with a FragmentManager, binds a participant, and
 * toggles the view with show() and hide(). bindParticipant() and show() both store the participant
 * that gestures, accessibility text and the raise-hand click report back. Touches go first to a
 * scale detector; the tap and scroll detector only sees them while no pinch is in progress. Zoom
 * lives in scaleFactor, and panning moves the inner view's pivot within bounds derived from that
 * factor.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import androidx.core.view.ViewCompat
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.FragmentManager
import app.meeting.util.MeetingAnalytics
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.extensions.isAudioMuted
import com.selvedex.video.meeting.component.inmeeting.extensions.isHandRaised
import com.selvedex.video.meeting.component.inmeeting.extensions.isSelfUsingFrontCamera
import com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg.VbgFragment
import com.selvedex.widgets.utils.isScreenReaderEnabled
import com.selvedex.widgets.utils.setAccessibilityDelegate
import app.binding.ParticipantViewBinding
import kotlin.math.max
import kotlin.math.min

class RcvFullScreenParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Callbacks get the participant stored at the time of the gesture, which is null after the
     * view detaches from the window.
     */
    interface SpeakerItemGestureListener {
        fun onSingleTap(participant: IParticipant?)
        fun onDoubleTap(participant: IParticipant?)
        fun onLongPress(participant: IParticipant?, x: Float?, y: Float?)
    }

    private val viewBinding =
        ParticipantViewBinding.inflate(LayoutInflater.from(context), this)
    private val rcvParticipantView
        get() = viewBinding.participantView
    var onSpeakerItemGestureListener: SpeakerItemGestureListener? = null
    private var participant: IParticipant? = null
    private var isPreviewMode: Boolean = false
    private var isSelf: Boolean = false
    private var isPinned: Boolean = false

    /**
     * Set by show() and cleared by hide(); a zero value makes hide() skip the exit-fullscreen
     * duration tracking.
     */
    private var showTimeMillis: Long = 0L

    private var vbgFragment: VbgFragment? = null

    /**
     * The setter pushes the value to the inner view's scaleX and scaleY only when it changes, so
     * assigning the same value again does nothing.
     */
    private var scaleFactor = 1.0f
        set(value) {
            if (field != value) {
                field = value
                setScale(value)
            }
        }
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetectorCompat(context, GestureListener())

    init {
        with(rcvParticipantView) {
            enablePinningIndicator = true
        }
        setupAccessibility()
    }

    /**
     * Repeat calls return early once a fragment is held. Otherwise an existing fragment found by
     * tag is reused before a new one is created, and it is added synchronously so it can be shown
     * or hidden right away.
     */
    fun attachVbgFragment(fragmentManager: FragmentManager) {
        if (vbgFragment != null) {
            return
        }

        vbgFragment =
            fragmentManager.findFragmentByTag("VbgFragment") as? VbgFragment
                ?: VbgFragment.newInstance(
                    false,
                    "Self preview",
                    true
                )

        vbgFragment?.let { fragment ->
            if (!fragment.isAdded) {
                fragmentManager.beginTransaction()
                    .add(
                        R.id.vbgContainer,
                        fragment,
                        "VbgFragment"
                    )
                    .commitNowAllowingStateLoss()
            }
        }
    }

    /**
     * Returns false when no background fragment has been attached.
     */
    fun isVbgActive(): Boolean {
        return vbgFragment?.isSelectionListShowing == true
    }

    fun release() {
        rcvParticipantView.onRelease()
    }

    /**
     * Mirroring applies only to the local user, following the front-camera flag and treating an
     * unknown value as not mirrored. The accessibility delegate is set again here so its
     * description reflects the new participant.
     */
    fun bindParticipant(participant: IParticipant, fragmentManager: FragmentManager) {
        this.participant = participant
        isPinned = participant.isAudioMuted()
        isSelf = participant.isMe()
        setupAccessibility()
        if (isSelf) {
            setMirror(participant.isSelfUsingFrontCamera() ?: false)
        } else {
            // The video of remote cameras should not be mirrored.
            setMirror(false)
        }
        rcvParticipantView.renderParticipant(participant, true)
        setNeutralBackground()

        updateVbgFragmentVisibility(participant, fragmentManager)

        updateVideoState(isPreviewMode, participant.isMe(), participant.isHandRaised())
    }

    fun setLocalParticipantMirror(isEnable: Boolean) {
        if (isSelf) {
            setMirror(isEnable)
        }
    }

    /**
     * Any exit duration is tracked before showTimeMillis is cleared, so a second hide() call
     * records nothing. Zoom returns to 1 before the inner view releases its avatar and rendering.
     */
    fun hide() {
        if (showTimeMillis > 0) {
            MeetingAnalytics.trackExitFullscreen(System.currentTimeMillis() - showTimeMillis)
        }
        showTimeMillis = 0L
        visibility = View.GONE
        resetScale()
        releaseParticipantView()
        Logger2.debug(TAG, "(RcvFullScreenParticipantView.kt:170) hide Release full Participant view")
        rcvParticipantView.onRelease()
        rcvParticipantView.resumeRendering()

        // Closes the background selection list and tracks the chosen background options before the
        // list is scrolled to the top and hidden with animation.
        vbgFragment?.let { fragment ->
            fragment.isSelectionListVisible = false

            MeetingAnalytics.trackVirtualBackgroundOptions(
                fragment.currentBackgroundLabel,
                fragment.customImageCount,
                fragment.customVideoCount,
                fragment.dataTrackingSource
            )
            fragment.scrollToTop()
            fragment.hideSelectionList(withAnim = true)
        }
    }

    /**
     * Returns early while already visible, so a repeat call neither restarts the timer nor resets
     * the avatar.
     */
    fun show(participant: IParticipant) {
        // This function should be idempotent.
        if (visibility == View.VISIBLE) {
            return
        }
        this.participant = participant
        visibility = View.VISIBLE
        showTimeMillis = System.currentTimeMillis()
        with(rcvParticipantView) {
            resetAvatar()
            pauseRendering()
        }
    }

    /**
     * Returns null when no background fragment has been attached.
     */
    fun stopVbg(): Unit? {
        return vbgFragment?.showSelectionList(false)
    }

    fun startRendering() {
        rcvParticipantView.pauseRendering()
    }

    fun stopRendering() {
        rcvParticipantView.resumeRendering()
    }

    fun setPreviewMode(isPreviewMode: Boolean) {
        this.isPreviewMode = isPreviewMode
        participant?.let {
            updateVideoState(isPreviewMode, it.isMe(), it.isHandRaised())
        }
    }

    fun updateVideoDebugInfo(participant: IParticipant) {
        rcvParticipantView.updateDebugText(participant)
        Logger2.debug(TAG, "(RcvFullScreenParticipantView.kt:216) updateVideoDebugInfo Update debug text.")
    }

    fun updateVideoState(isPreviewMode: Boolean, isSelf: Boolean, isHandRaised: Boolean) {
        rcvParticipantView.setRaiseHandState(isPreviewMode, isSelf, isHandRaised)
    }

    /**
     * The values are written into the fragment's existing arguments bundle, so nothing is stored
     * if the fragment or its bundle is null. Tracking is turned on only for the "Self preview"
     * source.
     */
    fun setDataTrackingSource(isMoreSource: Boolean) {
        val source = if (isMoreSource) "More" else "Self preview"
        vbgFragment?.arguments?.putString("arg_data_tracking_source", source)
        vbgFragment?.arguments?.putBoolean("arg_should_data_tracking", !isMoreSource)
    }

    override fun onDetachedFromWindow() {
        participant = null
        super.onDetachedFromWindow()
    }

    /**
     * The parent may not intercept touches from ACTION_DOWN until the gesture ends, so pinch and
     * pan stay with this view. The event is always consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        scaleDetector.onTouchEvent(event)
        // Taps and scrolls are ignored during a pinch, so pinching fingers do not also pan the
        // video.
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    private fun setNeutralBackground() {
        val color = ContextCompat.getColor(context, R.color.colorNeutralB05)
        setBackgroundColor(color)
    }

    private fun updateVbgFragmentVisibility(participant: IParticipant, fragmentManager: FragmentManager) {
        vbgFragment?.let { fragment ->
            val localVideoControl = participant.forwardStreamPaused() || !participant.videoLocalMute()
            Logger2.info(TAG, "(RcvFullScreenParticipantView.kt:250) updateVbgFragmentVisibility " +
                    StringBuilder("Participant.isMe=")
                        .append(participant.isMe())
                        .append(" isCameraOn=")
                        .append(localVideoControl)
                        .append(" ")
                        .toString())
            if (participant.isMe() && localVideoControl) {
                // Once the selection list is visible it stays visible; otherwise it becomes
                // visible only when local video is not muted.
                fragment.isSelectionListVisible =
                    fragment.isSelectionListVisible || !participant.videoLocalMute()
                if (fragment.isHidden) {
                    fragmentManager.beginTransaction().show(fragment).commitNowAllowingStateLoss()
                }
            } else {
                if (!fragment.isHidden) {
                    fragmentManager.beginTransaction().hide(fragment).commitNowAllowingStateLoss()
                }
            }
        }
    }

    private fun releaseParticipantView() {
        rcvParticipantView.clearAvatar()
    }

    fun setRaiseHandClickListener(onClick: (View, IParticipant?) -> Unit) {
        // The participant is read at click time, not at registration, so the listener follows
        // later binds.
        rcvParticipantView.setRaiseHandClickListener { onClick.invoke(it, participant) }
    }

    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            onSpeakerItemGestureListener?.onSingleTap(participant)
            return true
        }

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            onSpeakerItemGestureListener?.onDoubleTap(participant)
            return true
        }

        override fun onLongPress(e: MotionEvent?) {
            // Passes raw screen coordinates, or nulls if the event is null.
            onSpeakerItemGestureListener?.onLongPress(participant, e?.rawX, e?.rawY)
        }

        override fun onScroll(
            e1: MotionEvent,
            e2: MotionEvent,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            // distanceX and distanceY are the previous position minus the current one, so dragging
            // left gives a positive delta and moves the pivot right.
            applyPan(distanceX, distanceY)
            return true
        }
    }

    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            if (detector != null) {
                // Don't let the object get too small or too large.
                scaleFactor = max(1.0f, min(scaleFactor * detector.scaleFactor, 5.0f))
            }
            return true
        }

        /**
         * Returning false when a screen reader is on stops the detector from starting a pinch, so
         * zoom is off in that mode.
         */
        override fun onScaleBegin(detector: ScaleGestureDetector?) = !context.isScreenReaderEnabled()

        override fun onScaleEnd(detector: ScaleGestureDetector?) {
            // One zoom analytics event is sent for each completed pinch, tagged by orientation and
            // by whether this is the local video.
            reportFullScreenState()
        }
    }

    private fun reportFullScreenState() {
        val isPortraitMode = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        MeetingAnalytics.trackZoomMeeting(isPortraitMode, if (isSelf) {
            "Self video in full screen"
        } else {
            "Participant's video in full screen"
        })
    }

    // Pans the zoomed video by moving its pivot, kept within the scaled bounds.
    private fun applyPan(deltaX: Float, deltaY: Float) {
        rcvParticipantView?.run {
            // Dividing by the scale turns finger movement on screen into pivot movement in view
            // space. At scale 2, a 100 px drag moves the pivot 50 px.
            var newPivotX = pivotX + deltaX / scaleX
            var newPivotY = pivotY + deltaY / scaleY

            if (newPivotX < minPivotX) {
                newPivotX = minPivotX
            } else if (newPivotX > maxPivotX) {
                newPivotX = maxPivotX
            }
            pivotX = newPivotX

            if (newPivotY < minPivotY) {
                newPivotY = minPivotY
            } else if (newPivotY > maxPivotY) {
                newPivotY = maxPivotY
            }
            pivotY = newPivotY
        }
    }

    /**
     * The pivot bounds limit panning to the zoomed content. For width 1000 at scale 2: 500 ± 1 ×
     * 1000 / 2 / 2 gives a range of 250 to 750. At scale 1 both bounds equal the centre, so
     * panning does nothing. width / 2 is integer division, so an odd width rounds down.
     */
    private val maxPivotX: Float
        get() = width / 2 + (scaleFactor - 1) * width / 2 / scaleFactor

    private val minPivotX: Float
        get() = width / 2 - (scaleFactor - 1) * width / 2 / scaleFactor

    private val maxPivotY: Float
        get() = height / 2 + (scaleFactor - 1) * height / 2 / scaleFactor

    private val minPivotY: Float
        get() = height / 2 - (scaleFactor - 1) * height / 2 / scaleFactor

    fun resetScale() {
        scaleFactor = 1f
    }

    private fun setMirror(isMirror: Boolean) {
        rcvParticipantView.setMirror(isMirror)
    }

    private fun setScale(scaleValue: Float) {
        with(rcvParticipantView) {
            scaleX = scaleValue
            scaleY = scaleValue
        }
    }

    private fun setupAccessibility() {
        // Hides the inner view from accessibility services so this container supplies the single
        // spoken description.
        rcvParticipantView.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The text is built each time the node info is requested, so it uses the
                    // current isSelf and participant. The local user hears a "my video" label;
                    // others get a description from the inner view with their raised-hand state.
                    // Both end with the exit-full-screen hint.
                    val contentDescriptionBuilder = StringBuilder()
                    if (isSelf) {
                        contentDescriptionBuilder.append(context.getString(R.string.accessibility_my_video)).append(", ")
                    } else {
                        val isHandRaised = participant?.isHandRaised() ?: false
                        contentDescriptionBuilder.append(
                            rcvParticipantView.buildVideoDescription(isPinned, isHandRaised)
                        ).append(", ")
                    }
                    contentDescriptionBuilder
                        .append(context.getString(R.string.accessibility_exit_full_screen_model))
                    info?.contentDescription = contentDescriptionBuilder.toString()
                }
            }
        )
    }

    companion object {
        private const val TAG = "RcvFullScreenParticipantView"
    }
}
