/*
 * Draws an image rotated about its centre by currentDegrees and switches it between an outside
 * angle (0 by default) and an inside angle (180 by default), with inside treated by toggleArrow as
 * the film strip being visible. toggleArrow reads arrowRotateToInside to pick the direction,
 * updates the accessibility description, records an analytics event and then rotates. The rotation
 * can run through a 300 ms ValueAnimator that writes currentDegrees on each frame. Every setter
 * that changes an angle calls invalidate so onDraw picks it up, and any animator is cancelled when
 * the view leaves the window.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.filmstrip.widget

import app.meeting.util.MeetingAnalytics
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.attofficeathand.android.R
import com.selvedex.widgets.utils.AccessibilityUtils

class FilmArrowImageView : androidx.appcompat.widget.AppCompatImageView {

    private var outsideDegrees = 0f

    private var insideDegrees = 180f

    private var animator: ValueAnimator? = null

    /**
     * True means the inside angle, which toggleArrow treats as the film strip being shown.
     */
    private var arrowRotateToInside = true

    /**
     * This is the angle passed to canvas.rotate in onDraw. The setter redraws on every assignment,
     * including each animation frame.
     */
    var currentDegrees = outsideDegrees
        set(value) {
            field = value
            invalidate()
        }

    var onArrowRotatedListener: OnArrowRotatedListener? = null

    constructor(context: Context) : super(context) {
        // True means the strip is visible, so the description offered is the hide action.
        updateContentDescription(true)
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        updateContentDescription(true)
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        updateContentDescription(true)
        AccessibilityUtils.setButtonAccessibilityDelegate(this)
    }

    fun getOutsideDegrees() = outsideDegrees

    /**
     * Set the start angle, default 0 degree.
     *
     * @param outsideDegrees start angle in degree.
     */
    fun setOutsideDegrees(outsideDegrees: Float) {
        this.outsideDegrees = outsideDegrees
        invalidate()
    }

    fun getInsideDegrees() = insideDegrees

    /**
     * Set the end angle, default 180 degree.
     *
     * @param insideDegrees end angle in degree.
     */
    fun setInsideDegrees(insideDegrees: Float) {
        this.insideDegrees = insideDegrees
        invalidate()
    }

    fun isRotatedToInside() = arrowRotateToInside

    /**
     * Changes only the flag, with no redraw, listener call or description update. The next
     * toggleArrow goes the other way from this value.
     */
    fun setArrowRotateToInside(rotateToInside: Boolean) {
        arrowRotateToInside = rotateToInside
    }

    /**
     * The flag and listener are updated at once, before any animation finishes.
     */
    fun rotateToInside(animated: Boolean = false) {
        if (animated) {
            animateDegrees(outsideDegrees, insideDegrees)
        } else {
            currentDegrees = insideDegrees
        }
        arrowRotateToInside = true
        onArrowRotatedListener?.onRotatedToInside()
    }

    /**
     * Example: with the flag true, the description switches to the show action, a hide event is
     * tracked and the arrow turns from insideDegrees to outsideDegrees.
     */
    fun toggleArrow(isAnimated: Boolean = false) {
        if (arrowRotateToInside) {
            updateContentDescription(false)
            MeetingAnalytics.trackHideFilmStrip()
            rotateToOutside(isAnimated)
        } else {
            updateContentDescription(true)
            MeetingAnalytics.trackRestoreFilmStrip()
            rotateToInside(isAnimated)
        }
    }

    private fun rotateToOutside(animated: Boolean) {
        if (animated) {
            animateDegrees(insideDegrees, outsideDegrees)
        } else {
            currentDegrees = outsideDegrees
        }
        arrowRotateToInside = false
        onArrowRotatedListener?.onRotatedToOutside()
    }

    private fun animateDegrees(from: Float, to: Float) {
        // A request made while an animation is running is dropped, and the running animation goes
        // on to its own end angle.
        if (animator?.isRunning == true) return

        val newAnimator = ValueAnimator.ofFloat(from, to).apply {
            addUpdateListener(animatorUpdateListener)
            duration = ANIMATION_DURATION_MS
        }
        animator = newAnimator
        newAnimator.start()
    }

    /**
     * Falls back to 0 degrees if the animated value is not a Float.
     */
    private val animatorUpdateListener = ValueAnimator.AnimatorUpdateListener { animation ->
        currentDegrees = animation?.animatedValue as? Float ?: 0f
    }

    override fun onDraw(canvas: Canvas?) {
        // The pivot is the view's own centre, at half its width and half its height.
        val px = (right - left) / 2.0f
        val py = (bottom - top) / 2.0f
        // save and restore limit the rotation to the image drawn between them.
        canvas?.save()
        canvas?.rotate(currentDegrees, px, py)
        super.onDraw(canvas) // call image rendering
        canvas?.restore()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAnimation()
    }

    /**
     * Leaves currentDegrees at whatever angle the last frame set.
     */
    private fun cancelAnimation() {
        animator?.run {
            removeUpdateListener(animatorUpdateListener)
            cancel()
        }
    }

    private fun updateContentDescription(filmStripVisible: Boolean) {
        // The description is written only while touch exploration is on; otherwise it keeps its
        // previous value.
        if (AccessibilityUtils.isTouchExplorationEnabled(context)) {
            contentDescription = when (filmStripVisible) {
                true -> context.getString(R.string.accessibility_hide_film_strip_view)
                else -> context.getString(R.string.accessibility_show_film_strip_view)
            }
        }
    }

    interface OnArrowRotatedListener {
        fun onRotatedToInside()

        fun onRotatedToOutside()
    }

    companion object {
        private const val ANIMATION_DURATION_MS = 300L
    }
}
