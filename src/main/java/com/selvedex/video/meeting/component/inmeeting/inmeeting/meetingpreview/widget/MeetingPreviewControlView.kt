/*
 * Fades a ConstraintLayout overlay in and out over 300 ms, and hides it by itself 5 s after an
 * animated show. show and hide each build a new alpha ObjectAnimator and store it in one shared
 * animator field. Either call returns at once while that animator is running, so a new fade never
 * interrupts one in progress. A single posted hideRunnable drives the auto-hide, and show, restart
 * and detaching all remove it first, so at most one countdown is pending. isShowing turns true
 * when a fade-in starts and false when a fade-out ends.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

internal class MeetingPreviewControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    var isShowing: Boolean = false
    /**
     * Posted with a delay to fade the view out; every post uses this same instance, so
     * removeCallbacks can cancel a pending one.
     */
    private val hideRunnable = Runnable {
        hide()
    }
    /**
     * Last animator started by show or hide; it is checked so that a call made during a running
     * fade is ignored.
     */
    private var animator: Animator? = null

    init {
        isShowing = true
    }

    fun show(animate: Boolean = true) {
        // Cancels any pending auto-hide first, so an earlier countdown cannot fire after the view
        // is shown again.
        removeCallbacks(hideRunnable)

        if (animate) {
            // Returns while any fade is running, in either direction.
            if (animator?.isRunning == true) {
                return
            }
            animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
                duration = ANIMATION_DURATION_MS
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // Visibility is restored when the fade starts, because hide leaves the
                        // view GONE and raising alpha alone would not make it appear.
                        visibility = View.VISIBLE
                        isShowing = true
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
            // The 5 s delay counts from this post, not from the end of the 300 ms fade, so the
            // fade-out starts about 4.7 s after the fade-in finishes.
            postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS)
        } else {
            // Alpha is set to 1 directly because an earlier fade-out leaves it at 0.
            alpha = 1f
            visibility = View.VISIBLE
        }
    }

    fun hide(animate: Boolean = true) {
        if (animate) {
            if (animator?.isRunning == true) {
                return
            }
            animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
                duration = ANIMATION_DURATION_MS
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        // State and visibility change only when the fade ends, so the view stays
                        // visible and counts as showing for the whole 300 ms.
                        isShowing = false
                        visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }
                })
                start()
            }
        } else {
            visibility = View.GONE
        }
    }

    /**
     * Restarts the auto-hide countdown.
     */
    fun restart() {
        // Removing before posting keeps a single countdown, and each call pushes the hide to 5 s
        // after the latest call.
        removeCallbacks(hideRunnable)
        postDelayed(hideRunnable, AUTO_HIDE_DELAY_MS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops the pending hide so it does not run after the view has left the window.
        removeCallbacks(hideRunnable)
    }

    companion object {
        private const val AUTO_HIDE_DELAY_MS = 5L * 1000
        private const val ANIMATION_DURATION_MS = 300L
    }
}
