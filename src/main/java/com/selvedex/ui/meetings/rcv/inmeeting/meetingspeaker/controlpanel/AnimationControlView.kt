/*
 * Slides this layout between its resting position and one full height above it, using two lazily
 * built animators that share one update listener type and one lifecycle listener type. show(true)
 * posts the slide-in. When the slide-in starts, the view becomes visible; when it ends, a hide is
 * scheduled after AUTO_HIDE_DELAY. hide(true, delay) posts the slide-out, and when it ends the
 * view becomes invisible. Only one slide runs at a time. Subclasses can replace the animators and
 * the visibility hooks. release() removes the pending auto-hide and cancels both animators.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.meetingspeaker.controlpanel

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.selvedex.ui.utils.ViewUtils

/**
 * View which shows and hides itself with a translate animation
 */
open class AnimationControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    interface ControllerViewAnimationListener {
        fun onInProgressChanged(progress: Float)
        fun onOutProgressChanged(progress: Float)
        fun onInAnimationEnd() {}
        fun onOutAnimationEnd() {}
    }

    interface ShouldResetAnimationListener {
        fun resetAnimationIfNeeded(shouldReset: Boolean = false)
    }

    /**
     * Receives every frame value of each slide and both end events.
     */
    var controllerViewAnimationListener: ControllerViewAnimationListener? = null

    var shouldResetAnimationListener: ShouldResetAnimationListener? = null

    /**
     * Built on first use, so the height read in the create method is the height at that moment and
     * is not updated later.
     */
    private val translateOutAnimator: ObjectAnimator by lazy(LazyThreadSafetyMode.NONE) {
        createTranslateOutAnimator().apply {
            addUpdateListener(TranslateUpdateListener())
            addListener(TranslateAnimatorListener())
            duration = ANIMATION_DURATION
        }
    }

    private val translateInAnimator: Animator by lazy(LazyThreadSafetyMode.NONE) {
        createTranslateInAnimator().apply {
            addUpdateListener(TranslateUpdateListener())
            addListener(TranslateAnimatorListener())
            duration = ANIMATION_DURATION
        }
    }

    /**
     * Held as a single instance so removeCallbacks can drop a pending auto-hide.
     */
    private val autoHideRunnable: Runnable = Runnable {
        startHideAnimation()
    }

    open fun release() {
        removeCallbacks(autoHideRunnable)
        translateOutAnimator.cancel()
        translateInAnimator.cancel()
    }

    open fun createTranslateOutAnimator(): ObjectAnimator {
        // Moves from the resting position to one full height above it.
        return ViewUtils.createTranslationAnimator(this, 0F, -height.toFloat())
    }

    open fun createTranslateInAnimator(): ObjectAnimator {
        return ViewUtils.createTranslationAnimator(this, -height.toFloat(), 0F)
    }

    open fun scheduleAutoHide() {
        postDelayed(autoHideRunnable, AUTO_HIDE_DELAY)
    }

    open fun makeVisible() {
        visibility = VISIBLE
    }

    open fun makeInvisible() {
        visibility = INVISIBLE
    }

    open fun onTranslateOutStarted() {}

    fun isAnimating(): Boolean {
        // isStarted stays true from start() until the end, including any start delay.
        return translateInAnimator.isStarted || translateOutAnimator.isStarted
    }

    /**
     * A show request is dropped while either slide is running.
     */
    private fun startShowAnimation() {
        if (!isAnimating()) {
            translateInAnimator.start()
        }
    }

    private fun startHideAnimation() {
        // A hide request is dropped while a slide runs or when the view is not visible.
        if (!isAnimating() && visibility == VISIBLE) {
            translateOutAnimator.start()
        }
    }

    /**
     * The slide-in is posted instead of started at once, and any pending auto-hide is removed
     * first.
     */
    fun show(animated: Boolean) {
        if (animated) {
            removeCallbacks(autoHideRunnable)
            post {
                startShowAnimation()
            }
        } else {
            visibility = VISIBLE
        }
    }

    fun hide(animated: Boolean = false, delayMillis: Long = 0L) {
        if (animated) {
            removeCallbacks(autoHideRunnable)
            postDelayed({
                startHideAnimation()
            }, delayMillis)
        } else {
            visibility = INVISIBLE
        }
    }

    /**
     * Does not start a show; it only queues an animated hide 5000 ms later.
     */
    fun showAndAutoHide() {
        hide(true, AUTO_HIDE_DELAY)
    }

    private inner class TranslateUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            // The animator that fired decides which progress callback gets its animated value.
            if (animation == translateInAnimator) {
                controllerViewAnimationListener?.onInProgressChanged(animation.animatedValue as Float)
            } else if (animation == translateOutAnimator) {
                controllerViewAnimationListener?.onOutProgressChanged(animation.animatedValue as Float)
            }
        }
    }

    private inner class TranslateAnimatorListener : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator?) {
            if (animation == translateInAnimator) {
                makeVisible()
            } else {
                onTranslateOutStarted()
            }
        }

        override fun onAnimationEnd(animation: Animator?) {
            // After a 300 ms slide-in, the slide-out is queued 5000 ms later, unless show(true) or
            // release() removes it first.
            if (animation == translateInAnimator) {
                scheduleAutoHide()
                controllerViewAnimationListener?.onInAnimationEnd()
            } else if (animation == translateOutAnimator) {
                // The listener is told before the view turns invisible.
                controllerViewAnimationListener?.onOutAnimationEnd()
                makeInvisible()
            }
        }

        /**
         * Nothing extra happens on cancel; on Android, cancelling a started animator is followed
         * by onAnimationEnd, which does the end handling.
         */
        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }
    }

    companion object {
        /**
         * Both values are in milliseconds.
         */
        const val AUTO_HIDE_DELAY = 5000L
        const val ANIMATION_DURATION = 300L
    }
}
