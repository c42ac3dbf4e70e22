/*
 * Slides a view in from one edge and back out to it, then hides it again after a delay read from
 * app preferences. The show and hide methods post work onto the view's message queue. The in and
 * out ObjectAnimators are built lazily from the view's size, and inner listeners tell them apart
 * by comparing against both. Those listeners set visibility and notify the registered
 * EdgeTranslateListeners. The end of the in-slide posts one shared hide runnable, which
 * resetHideDelay can push later. Call release when done.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import com.selvedex.common.utils.createTranslationXAnimator
import com.selvedex.common.utils.createTranslationYAnimator
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.utils.AccessibilityUtils

internal open class EdgeTranslateAnimationHelper constructor(
    private val view: View,
    private val orientation: AnimationDirection,
    private val animationDuration: Long = DEFAULT_ANIMATION_DURATION
) {
    /**
     * When true, the end of the in-slide does not arm auto-hide, and a firing hide runnable does
     * not slide the view out.
     */
    private var keepVisible = false
    private var forceAutoHide = false
    /**
     * Wall-clock millis stamped by show(false) and by arming auto-hide; resetHideDelay measures
     * elapsed time from it.
     */
    private var lastShownTime = 0L

    private val listeners: MutableSet<EdgeTranslateListener> = mutableSetOf()

    private inner class EdgeAnimatorUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator?) {
            when (animation) {
                getTranslateInAnimator() -> listeners.forEach { listener ->
                    listener.onTranslateInUpdate(animation?.animatedValue as Float)
                }

                getTranslateOutAnimator() -> listeners.forEach { listener ->
                    listener.onTranslateOutUpdate(animation?.animatedValue as Float)
                }
            }
        }
    }

    private inner class EdgeAnimatorListener : Animator.AnimatorListener {
        /**
         * On an in-slide end, auto-hide is armed before listeners hear onTranslateInFinished; on
         * an out-slide end, the view becomes INVISIBLE first. Animator.cancel also ends up here.
         */
        override fun onAnimationEnd(animation: Animator?) {
            when (animation) {
                getTranslateInAnimator() -> {
                    onTranslateInEnd()
                    listeners.forEach {
                        it.onTranslateInFinished()
                    }
                }

                getTranslateOutAnimator() -> {
                    onTranslateOutEnd()
                    listeners.forEach {
                        it.onTranslateOutFinished()
                    }
                }
            }
        }

        override fun onAnimationRepeat(animation: Animator?) {
            // no-op
        }

        override fun onAnimationCancel(animation: Animator?) {
            // no-op
        }

        /**
         * The view turns VISIBLE as the in-slide starts; any other animator takes the out branch,
         * which does nothing.
         */
        override fun onAnimationStart(animation: Animator?) {
            when (animation) {
                getTranslateInAnimator() -> onTranslateInStart()
                else -> onTranslateOutBegin()
            }
        }
    }

    /**
     * Returns false without touching either animator when the view is detached or has zero width
     * or height; otherwise true while either animator is started.
     */
    fun isAnimationStarted(): Boolean {
        if (!view.isAttachedToWindow || view.height == 0 || view.width == 0) {
            Logger.d(TAG, "(EdgeTranslateAnimationHelper.kt:62) isAnimationStarted The view is not ready")
            return false
        }
        return getTranslateInAnimator().isStarted || getTranslateOutAnimator().isStarted
    }

    private fun shouldAnimateOut(): Boolean {
        return !keepVisible && !AccessibilityUtils.isTouchExplorationEnabled(view.context)
    }

    /**
     * Auto-hide is armed when a hide delay exists and neither keepVisible nor touch exploration
     * holds the view, or whenever forceAutoHide is set.
     */
    private fun needsAutoHide(): Boolean {
        return (getHideDelay() != NEVER_HIDE_DELAY &&
                !keepVisible && !AccessibilityUtils.isTouchExplorationEnabled(view.context)) ||
                forceAutoHide
    }

    private fun onTranslateOutBegin() {
        // no-op
    }

    /**
     * A preference of 0, or forceAutoHide, gives DEFAULT_HIDE_DELAY; any other value is used as
     * is. For example, 0 gives 5000, 8000 gives 8000, and -1 gives NEVER_HIDE_DELAY.
     */
    private fun getHideDelay(): Long {
        val hideDelay = AppSharedPreferences.instance.hideRcvMeetingControlsDelay
        return if (hideDelay == 0L || forceAutoHide) {
            DEFAULT_HIDE_DELAY
        } else {
            hideDelay
        }
    }

    private fun onTranslateOutEnd() {
        view.visibility = View.INVISIBLE
    }

    private fun onTranslateInStart() {
        view.visibility = View.VISIBLE
    }

    /**
     * Does nothing while an animation runs, when the view is not VISIBLE, or when shouldAnimateOut
     * is false; listeners hear onTranslateOutStarted before the animator starts.
     */
    private fun startTranslateOut() {
        if (!isAnimationStarted() && view.visibility == View.VISIBLE && shouldAnimateOut()) {
            listeners.forEach {
                it.onTranslateOutStarted()
            }
            getTranslateOutAnimator().start()
        }
    }

    private fun onTranslateInEnd() {
        val extra = "isNeedAutomaticallyHide ${needsAutoHide()} hide delay:${getHideDelay()} "
        Logger.d(TAG, "(EdgeTranslateAnimationHelper.kt:190) onTranslateInEnd $extra")
        if (needsAutoHide()) {
            view.postDelayed(hideRunnable, getHideDelay())
            lastShownTime = System.currentTimeMillis()
        }
    }

    /**
     * Built on first use from the view's current height or width, so later size changes do not
     * update its values; NONE means no locking, so use it from one thread.
     */
    private val translateInAnimator by lazy(LazyThreadSafetyMode.NONE) {
        createTranslateInAnimator().apply {
            addUpdateListener(EdgeAnimatorUpdateListener())
            addListener(EdgeAnimatorListener())
            duration = animationDuration
        }
    }

    private val translateOutAnimator by lazy(LazyThreadSafetyMode.NONE) {
        createTranslateOutAnimator().apply {
            addUpdateListener(EdgeAnimatorUpdateListener())
            addListener(EdgeAnimatorListener())
            duration = animationDuration
        }
    }

    /**
     * removeCallbacks on this single instance is how every pending hide is cancelled or replaced.
     */
    private val hideRunnable = Runnable {
        startTranslateOut()
    }

    private fun getTranslateInAnimator(): Animator = translateInAnimator

    private fun getTranslateOutAnimator(): Animator = translateOutAnimator

    fun addListener(listener: EdgeTranslateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: EdgeTranslateListener) {
        listeners.remove(listener)
    }

    /**
     * With animation, any pending hide is dropped and the in-slide is posted; it starts only if no
     * slide is running. Without animation, the view shows at once and lastShownTime is stamped,
     * but no auto-hide is armed.
     */
    fun show(withAnimation: Boolean) {
        Logger.d(
            TAG,
            "(EdgeTranslateAnimationHelper.kt:69) show withAnimation:$withAnimation animationDuration:$animationDuration"
        )
        if (withAnimation) {
            view.removeCallbacks(hideRunnable)
            view.post { showWithAnimation() }
        } else {
            view.visibility = View.VISIBLE
            lastShownTime = System.currentTimeMillis()
        }
    }

    /**
     * With animation, the hide runnable is reposted after hideDelay ms, replacing any earlier one.
     * Without animation, the view turns INVISIBLE at once and any pending hide or running slide is
     * left as it is.
     */
    fun hide(withAnimation: Boolean = false, hideDelay: Long = 0L) {
        Logger.d(
            TAG,
            "(EdgeTranslateAnimationHelper.kt:80) hide withAnimation:$withAnimation delay:$hideDelay animationDuration:$animationDuration"
        )
        if (withAnimation) {
            view.removeCallbacks(hideRunnable)
            view.postDelayed(hideRunnable, hideDelay)
        } else {
            view.visibility = View.INVISIBLE
        }
    }

    fun scheduleAutoHide() {
        if (getHideDelay() != NEVER_HIDE_DELAY) {
            hide(withAnimation = true, hideDelay = getHideDelay())
        }
    }

    /**
     * Cancelling runs before the listeners are cleared, so the end callbacks of a running slide
     * still set visibility and reach them.
     */
    open fun release() {
        view.removeCallbacks(hideRunnable)
        getTranslateOutAnimator().cancel()
        getTranslateInAnimator().cancel()
        listeners.clear()
    }

    fun setKeepVisible(keepVisible: Boolean) {
        this.keepVisible = keepVisible
    }

    private fun showWithAnimation() {
        Logger.d(
            TAG,
            "(EdgeTranslateAnimationHelper.kt:136) showWithAnimation enter isAnimationStarted:${isAnimationStarted()}"
        )
        if (!isAnimationStarted()) {
            getTranslateInAnimator().start()
        }
    }

    /**
     * Acts only when the view is idle, visible and hiding is enabled, with remaining = delay -
     * (now - lastShownTime). For example, a delay of 5000 and a show 4000 ms ago give 1000; with
     * tipsDismissTime 3000 the hide is reposted 3000 ms from now. A remaining time below 1 or at
     * least tipsDismissTime leaves the schedule alone.
     */
    fun resetHideDelay(tipsDismissTime: Long) {
        val extra = "tipsDismissTime:$tipsDismissTime isAnimationStarted():${isAnimationStarted()} " +
                "visibility:${view.visibility} hideDelay:${getHideDelay()}"
        Logger.d(TAG, "(EdgeTranslateAnimationHelper.kt:109) resetHideDelayTimeIfNeed $extra")
        if (!isAnimationStarted() && view.visibility == View.VISIBLE) {
            if (getHideDelay() != NEVER_HIDE_DELAY) {
                val remainTime = getHideDelay() - (System.currentTimeMillis() - lastShownTime)
                if ((1 <= remainTime) && (remainTime < tipsDismissTime)) {
                    view.removeCallbacks(hideRunnable)
                    view.postDelayed(hideRunnable, tipsDismissTime)
                }
            }
        }
    }

    /**
     * Starts one full view size beyond the edge and ends at 0. For example, TOP with height 120
     * runs from -120 to 0, and RIGHT with width 300 runs from 300 to 0.
     */
    private fun createTranslateInAnimator(): ObjectAnimator {
        return when (orientation) {
            AnimationDirection.TOP -> view.createTranslationYAnimator(-view.height.toFloat(), 0f)
            AnimationDirection.BOTTOM -> view.createTranslationYAnimator(view.height.toFloat(), 0f)
            AnimationDirection.LEFT -> view.createTranslationXAnimator(-view.width.toFloat(), 0f)
            AnimationDirection.RIGHT -> view.createTranslationXAnimator(view.width.toFloat(), 0f)
        }
    }

    private fun createTranslateOutAnimator(): ObjectAnimator {
        return when (orientation) {
            AnimationDirection.TOP -> view.createTranslationYAnimator(0f, -view.height.toFloat())
            AnimationDirection.BOTTOM -> view.createTranslationYAnimator(0f, view.height.toFloat())
            AnimationDirection.LEFT -> view.createTranslationXAnimator(0f, -view.width.toFloat())
            AnimationDirection.RIGHT -> view.createTranslationXAnimator(0f, view.width.toFloat())
        }
    }

    companion object {
        private const val TAG = "EdgeTranslateAnimationHelper"
        private const val DEFAULT_ANIMATION_DURATION = 300L
        private const val UNSET_HIDE_DELAY = -1L

        @Suppress("MemberVisibilityCanBePrivate")
        const val DEFAULT_HIDE_DELAY = 5000L

        /**
         * A preference equal to this turns off auto-hide in needsAutoHide, scheduleAutoHide and
         * resetHideDelay.
         */
        const val NEVER_HIDE_DELAY = -1L
    }
}
