/*
 * Shows one meeting participant full screen, holding either a video child or a PSTN child and
 * swapping between them as the participant changes. renderParticipant picks the child through
 * switchChildView, applies mirroring and binds the participant to it, while release detaches
 * everything and drops the video child. Touches go first to a pinch detector that multiplies
 * scaleFactor, whose setter scales the video child. Other touches go to a gesture detector whose
 * scrolls move the video child's pivot within bounds derived from this container's size and the
 * current scale. The pivot is also kept as a fraction of those bounds, so applyPivotRatio can
 * restore it after the bounds change.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.attofficeathand.android.R
import com.selvedex.core.rcv.IParticipant
import com.selvedex.pal.rcv.video.RcvVideoView
import com.selvedex.pal.rcv.video.ReleasableView
import com.selvedex.ui.meetings.rcv.util.ParticipantFlags
import com.selvedex.widgets.util.AccessibilityUtils
import com.selvedex.widgets.util.DeviceUtils
import kotlin.math.max
import kotlin.math.min

class RcvFullScreenParticipantView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Camera child, cached across switches; release clears it.
     */
    private var videoView: View? = null
    /**
     * PSTN child, cached after it is first inflated and never cleared here.
     */
    private var pstnView: View? = null
    private var isMe: Boolean = false
    private var isPstn: Boolean = false
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener())
    private val gestureDetector = GestureDetectorCompat(context, GestureListener())
    /**
     * Current zoom, kept between 1 and 5 by ScaleListener. The setter rescales the video child
     * only when the value changes, and the pivot bounds below are computed from it.
     */
    private var scaleFactor = 1f
        set(value) {
            if (field != value) {
                field = value
                setScale(value)
            }
        }
    /**
     * Pivot position as a fraction of the range between the min and max pivot, where 0.5 is the
     * centre.
     */
    private var pivotRatioX = 0.5f
    private var pivotRatioY = 0.5f

    init {
        setupAccessibility()
    }

    /**
     * Always returns true so this view keeps getting the rest of a gesture after ACTION_DOWN.
     * Every event feeds the pinch detector, but the tap and scroll detector sees events only while
     * no pinch is in progress, so a two-finger zoom does not also pan or click.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            gestureDetector.onTouchEvent(event)
        }
        return true
    }

    /**
     * Pans the zoomed video by shifting its pivot. The scroll distance is divided by the scale, so
     * at scale 2 a 100 px drag moves the pivot 50 px. Each axis is then clamped to its bounds, and
     * the result is stored as ratios.
     */
    private fun scrollPivot(distanceX: Float, distanceY: Float) {
        videoView?.apply {
            val xMax = maxPivotX
            val xMin = minPivotX
            val yMax = maxPivotY
            val yMin = minPivotY

            var actualPivotX = pivotX + distanceX / scaleX
            var actualPivotY = pivotY + distanceY / scaleY

            when {
                actualPivotX < xMin -> actualPivotX = xMin
                actualPivotX > xMax -> actualPivotX = xMax
            }
            pivotX = actualPivotX

            when {
                actualPivotY < yMin -> actualPivotY = yMin
                actualPivotY > yMax -> actualPivotY = yMax
            }
            pivotY = actualPivotY

            // Measured within the min..max range: with width 1000 and scale 2 the range is
            // 250..750, so a pivot of 500 gives 0.5.
            pivotRatioX = (pivotX - xMin) / (xMax - xMin)
            pivotRatioY = (pivotY - yMin) / (yMax - yMin)
        }
    }

    /**
     * Rebuilds the pivot from the stored ratios and the current bounds. For example, ratio 0.25 at
     * width 1000 and scale 2 gives 250 + 0.25 * 500 = 375.
     */
    fun applyPivotRatio() {
        videoView?.apply {
            val xMax = maxPivotX
            val xMin = minPivotX
            val yMax = maxPivotY
            val yMin = minPivotY

            var actualPivotX = xMin + (pivotRatioX * (xMax - xMin))
            var actualPivotY = yMin + (pivotRatioY * (yMax - yMin))

            when {
                actualPivotX < xMin -> actualPivotX = xMin
                actualPivotX > xMax -> actualPivotX = xMax
            }
            pivotX = actualPivotX

            when {
                actualPivotY < yMin -> actualPivotY = yMin
                actualPivotY > yMax -> actualPivotY = yMax
            }
            pivotY = actualPivotY
        }
    }

    /**
     * Goes through the setter, so the video child returns to scale 1; the stored pivot ratios are
     * left as they are.
     */
    fun resetScale() {
        scaleFactor = 1f
    }

    fun renderParticipant(participant: IParticipant) {
        // The PSTN layout is used only when the participant is PSTN and has no other session.
        isPstn = participant.isPstn() && !participant.hasNonPstnSession()
        isMe = participant.isMe()
        switchChildView(isPstn)

        // Mirroring applies only to the user's own video, and only when the flag is exactly true,
        // so a null flag counts as not mirrored.
        if (isMe) {
            setMirror(ParticipantFlags.isVideoMirrored(participant) == true)
        } else {
            setMirror(false)
        }

        if (isPstn) {
            (pstnView as? ParticipantBindable)?.bindParticipant(participant, 1)
        } else {
            (videoView as? ParticipantBindable)?.bindParticipant(participant, 1)
        }

        setPaletteBackground()
    }

    /**
     * Detaches both children and lets the video child free its resources. Because videoView is
     * cleared, the next switch to video inflates a new one, while pstnView stays cached.
     */
    fun release() {
        removeAllViews()
        (videoView as? ReleasableView)?.onRelease()
        videoView = null
    }

    /**
     * Returns early if the requested child is already attached. Otherwise it inflates the matching
     * layout and, the first time only, takes the child out of it and caches it; later inflations
     * go unused once a child is cached. Both children are removed before the requested one is
     * added, so at most one is attached.
     */
    fun switchChildView(pstn: Boolean) {
        if ((pstn && findViewById<View>(R.id.pstnView) != null) || (!pstn && findViewById<View>(R.id.videoView) != null)) {
            return
        }

        val itemView = LayoutInflater.from(context).inflate(
            if (pstn) { R.layout.remote_pstn_participant_layout } else { R.layout.remote_video_participant_layout },
            this,
            false
        )

        if (pstn) {
            if (pstnView == null) {
                pstnView = itemView.findViewById(R.id.pstnView)
                (itemView as? ViewGroup)?.removeView(pstnView)
            }

            removeView(pstnView)
            removeView(videoView)
            addView(pstnView)
        } else {
            if (videoView == null) {
                videoView = itemView.findViewById(R.id.videoView)
                (itemView as? ViewGroup)?.removeView(videoView)
            }

            removeView(pstnView)
            removeView(videoView)
            addView(videoView)
        }

        // Re-applied after every switch, since the video child may be newly created.
        disableGreenFrame()
        setupAccessibility()
        initVideoView()
    }

    fun disableGreenFrame() {
        (videoView as? RcvParticipantView)?.setShouldShowGreenFrame(false)
    }

    /**
     * Forwards mirroring to the video child under either type it may have; the PSTN child is not
     * touched.
     */
    fun setMirror(mirror: Boolean) {
        val view = videoView
        if (view is RcvVideoView) {
            view.setMirror(mirror)
        }
        if (view is RcvParticipantView) {
            view.setMirror(mirror)
        }
    }

    private fun initVideoView() {
        (videoView as? RcvParticipantView)?.setInFullScreen(true)
    }

    /**
     * Hides both children from accessibility so the container is announced as one node. Its
     * description starts with the user's own label when isMe, which is checked before isPstn, or
     * else with the PSTN or video child's description. The exit-full-screen hint is always
     * appended.
     */
    private fun setupAccessibility() {
        videoView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        pstnView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        AccessibilityUtils.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info?.contentDescription = StringBuilder().apply {
                    when {
                        isMe -> {
                            append(context.getString(R.string.accessibility_my_video))
                            append(", ")
                        }

                        isPstn -> {
                            (pstnView as? PstnParticipantView)?.let {
                                append(it.contentDescription)
                                append(", ")
                            }
                        }

                        else -> {
                            (videoView as? RcvParticipantView)?.let {
                                append(it.participantDescription)
                                append(", ")
                            }
                        }
                    }
                    append(context.getString(R.string.accessibility_exit_full_screen_model))
                }.toString()
            }
        })
    }

    private fun setPaletteBackground() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.colorPaletteBgVI))
    }

    private fun setScale(scale: Float) {
        videoView?.scaleX = scale
        videoView?.scaleY = scale
    }

    /**
     * Bounds are W/2 ± (s-1)·W/(2s). At scale 1 both bounds equal the centre; at scale 5 with
     * width 1000 the range is 100..900.
     */
    private val maxPivotX: Float
        get() = width / 2 + (scaleFactor - 1) * width / 2 / scaleFactor

    private val minPivotX: Float
        get() = width / 2 - (scaleFactor - 1) * width / 2 / scaleFactor

    private val maxPivotY: Float
        get() = height / 2 + (scaleFactor - 1) * height / 2 / scaleFactor

    private val minPivotY: Float
        get() = height / 2 - (scaleFactor - 1) * height / 2 / scaleFactor

    /**
     * Multiplies the running zoom by each step's factor, then clamps it to 1..5; for example 4 ×
     * 1.5 = 6 becomes 5. On tablets a pinch never starts, because onScaleBegin returns false.
     */
    private inner class ScaleListener : ScaleGestureDetector.OnScaleGestureListener {
        override fun onScale(detector: ScaleGestureDetector?): Boolean {
            detector?.scaleFactor?.let { factor ->
                scaleFactor *= factor
                scaleFactor = max(1f, min(scaleFactor, 5f))
            }
            return true
        }

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return !DeviceUtils.isTablet(context)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {}
    }

    /**
     * On phones a double tap triggers the view's click; on tablets a confirmed single tap does.
     * Scrolls pan the pivot through scrollPivot.
     */
    private inner class GestureListener : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent?): Boolean {
            if (!DeviceUtils.isTablet(context)) {
                performClick()
                return true
            }
            return false
        }

        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            if (DeviceUtils.isTablet(context)) {
                performClick()
            }
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            scrollPivot(distanceX, distanceY)
            return true
        }
    }
}
