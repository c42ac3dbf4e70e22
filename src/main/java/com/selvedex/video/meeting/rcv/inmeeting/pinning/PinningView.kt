/*
 * A ConstraintLayout for the pinning layout that inflates one RcvActiveSpeakerParticipantView and
 * routes taps, double taps and long presses on it to participantGestureListener. bindParticipant
 * caches the participant and rebinds a gesture detector whenever the participant changes. It
 * pushes the participant into the child view only when shouldRenderParticipant is on or the
 * participant isPstnOnly. participantReleased records whether the child has been released, and
 * onRelease, pauseRendering and resumeRendering calls are guarded by it. Detaching from the window
 * releases the participant, and touches on the container itself only report single taps.
 */
package com.selvedex.video.meeting.rcv.inmeeting.pinning

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GestureDetectorCompat
import app.binding.PinningViewBinding
import com.selvedex.core.rcv.IParticipant
import com.selvedex.video.meeting.component.inmeeting.extensions.isPstnOnly
import com.selvedex.video.meeting.component.inmeeting.inmeeting.widget.RcvActiveSpeakerParticipantView
import com.selvedex.widgets.utils.AccessibilityUtils

/**
 * Pinning layout UI
 */
class PinningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding: PinningViewBinding =
        PinningViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Whether the participant view is currently released.
     */
    private var participantReleased = true

    /**
     * Cached participant for rebinding gesture binder.
     */
    private var cachedParticipant: IParticipant? = null

    var participantGestureListener: PinningViewAdapter.ParticipantActionListener? = null

    var shouldRenderParticipant = false
        set(value) {
            if (field != value) {
                field = value
                if (field) {
                    // Turning rendering on binds the cached participant, if any, so a participant
                    // cached while rendering was off appears now.
                    cachedParticipant?.run { refreshParticipantView() }
                } else {
                    // Turning rendering off calls resumeRendering only while the child still holds
                    // an unreleased participant.
                    if (!participantReleased) {
                        rcvParticipantView.resumeRendering()
                    }
                }
            }
        }

    var enablePinningIndicator = true
        set(value) {
            if (field != value) {
                field = value
                // The flag goes to the child and updates the cached participant's indicator, so
                // the change shows without a rebind.
                rcvParticipantView.enablePinningIndicator = value
                cachedParticipant?.run {
                    rcvParticipantView.updateIndicatorState(this, value)
                }
            }
        }

    private val rcvParticipantView: RcvActiveSpeakerParticipantView
        get() = viewBinding.rcvParticipantView

    /**
     * Built on the first touch of the container; NONE skips synchronization because it is only
     * read from onTouchEvent.
     */
    private val pinningViewGestureDetector: GestureDetectorCompat by lazy(LazyThreadSafetyMode.NONE) {
        createPinningViewGestureDetector()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindGestureDetector(targetView: View, participant: IParticipant) {
        val gestureDetectorCompat = GestureDetectorCompat(
            targetView.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // With touch exploration on, a confirmed single tap is reported as a double
                    // tap for this participant; otherwise it is a single tap with a null
                    // participant.
                    if (AccessibilityUtils.isTouchExplorationEnabled(targetView.context)) {
                        participantGestureListener?.onParticipantDoubleTap(participant)
                    } else {
                        participantGestureListener?.onParticipantSingleTap(null)
                    }
                    return true
                }

                override fun onDoubleTap(e: MotionEvent): Boolean {
                    participantGestureListener?.onParticipantDoubleTap(participant)
                    return true
                }

                override fun onLongPress(e: MotionEvent?) {
                    // Raw screen coordinates are passed, or null when the event is null.
                    participantGestureListener?.onParticipantLongPress(
                        participant,
                        e?.rawX,
                        e?.rawY
                    )
                }
            }
        )
        // This replaces the previous listener, so only the detector built for the latest
        // participant gets touches.
        targetView.setOnTouchListener(
            getTouchEventInterceptor(gestureDetectorCompat)
        )
    }

    private fun getTouchEventInterceptor(
        gestureDetectorCompat: GestureDetectorCompat
    ): OnTouchListener {
        // Every event is consumed after the detector sees it, so the child view gets no touches of
        // its own.
        return OnTouchListener { _, event ->
            gestureDetectorCompat.onTouchEvent(event)
            // Do NOT pass the event down to the child element
            true
        }
    }

    private fun IParticipant.refreshParticipantView() {
        // An isPstnOnly participant releases the child if it is bound; any other participant
        // pauses rendering when coming from the released state. Both cases then bind.
        if (isPstnOnly()) {
            if (!participantReleased) {
                rcvParticipantView.onRelease()
                participantReleased = true
            }
        } else {
            if (participantReleased) {
                rcvParticipantView.pauseRendering()
                participantReleased = false
            }
        }
        rcvParticipantView.enablePinningIndicator = enablePinningIndicator
        rcvParticipantView.bindParticipant(this)
    }

    private fun createPinningViewGestureDetector(): GestureDetectorCompat {
        return GestureDetectorCompat(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    participantGestureListener?.onParticipantSingleTap(null)
                    return true
                }
            }
        )
    }

    private fun setCachedParticipant(participant: IParticipant?) {
        // The equality check keeps the same participant from recreating its detector; null clears
        // the cache but leaves the last touch listener in place.
        if (cachedParticipant != participant) {
            if (participant != null) {
                // Recreate the gesture detector when the participant changed.
                bindGestureDetector(rcvParticipantView, participant)
            }
            cachedParticipant = participant
        }
    }

    fun bindParticipant(participant: IParticipant?) {
        setCachedParticipant(participant)

        // E.g. shouldRenderParticipant false and a participant that is not isPstnOnly: it is only
        // cached, and setting shouldRenderParticipant true later binds it.
        val shouldResumeBind = shouldRenderParticipant || participant?.isPstnOnly() == true
        if (shouldResumeBind) {
            participant?.run { refreshParticipantView() }
        }
    }

    fun releaseParticipant() {
        // Clearing the cache first stops a later shouldRenderParticipant change from rebinding
        // this participant.
        setCachedParticipant(null)
        if (!participantReleased) {
            rcvParticipantView.onRelease()
            participantReleased = true
        }
    }

    fun markReleased() {
        // Sets the flag without calling onRelease, so the next refresh of a participant that is
        // not isPstnOnly calls pauseRendering again.
        participantReleased = true
    }

    fun updateParticipantViewFlags(
        isSelfMuted: Boolean,
        isSelfStartingSpeaking: Boolean,
        isSelfHandRaised: Boolean
    ) {
        rcvParticipantView.setRaiseHandState(
            isSelfMuted,
            isSelfStartingSpeaking,
            isSelfHandRaised
        )
    }

    override fun onDetachedFromWindow() {
        // Releases the child before the framework detaches it.
        releaseParticipant()
        super.onDetachedFromWindow()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Null events are ignored; the container still consumes every touch.
        event?.let { pinningViewGestureDetector.onTouchEvent(it) }
        return true
    }

    fun onParticipantChanged(participant: IParticipant) {
        rcvParticipantView.updateDebugText(participant)
    }

    fun setRaiseHandClickListener(onClick: (View) -> Unit) {
        rcvParticipantView.setRaiseHandClickListener { onClick(it) }
    }
}
