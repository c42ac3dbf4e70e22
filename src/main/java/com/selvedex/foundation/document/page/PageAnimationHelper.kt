package com.selvedex.foundation.document.page

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.animation.DecelerateInterpolator
import android.widget.OverScroller

class PageAnimationHelper(private val pageView: DocumentPageView) {

    /**
     * Scroller used for flinging
     */
    private val scroller = OverScroller(pageView.context)

    /**
     * Indicates if a fling animation is running
     */
    private var flinging = false

    /**
     * Indicates a valid animation being run (animator is not null)
     */
    private var animator: ValueAnimator? = null

    /**
     * Duration of the animations in milliseconds
     */
    private val durationMs: Long = 400

    /**
     * Update [pageView] current position according to [scroller] offset.
     */
    fun updateScroll() {
        // Called from computeScroll on every frame. setOffset invalidates, which schedules the
        // next computeScroll, so the fling keeps stepping until the scroller finishes. The
        // flinging flag makes the final loadPages run only once.
        if (scroller.computeScrollOffset()) {
            // Use new scroller.currX/Y as offset
            pageView.setOffset(scroller.currX.toFloat(), scroller.currY.toFloat())
        } else if (flinging) {
            flinging = false
            pageView.loadPages()
        }
    }

    /**
     * Fling [pageView] using an [OverScroller] from (startX, startY) at a
     * specific velocity, limited to the range (minX..maxX, minY..maxY).
     */
    fun fling(startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int, maxX: Int, minY: Int, maxY: Int) {
        cancelAnimations()
        flinging = true
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY)
        // Invalidating starts the computeScroll loop that drives the fling.
        pageView.postInvalidate()
    }

    fun animateOffset(from: Float, to: Float) {
        // Any earlier animation or fling is stopped so two sources never write the offset at once.
        // Only y is animated, and x stays fixed.
        cancelAnimations()

        val animator = ValueAnimator.ofFloat(from, to)
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener(OffsetUpdateListener())
        animator.duration = durationMs
        animator.start()
        this.animator = animator
    }

    fun animateZoomAt(pivotX: Float, pivotY: Float, from: Float, to: Float) {
        cancelAnimations()

        val animator = ValueAnimator.ofFloat(from, to)
        animator.interpolator = DecelerateInterpolator()
        val zoomListener = ZoomUpdateListener(pivotX, pivotY)
        animator.addUpdateListener(zoomListener)
        animator.addListener(zoomListener)
        animator.duration = durationMs
        animator.start()
        this.animator = animator
    }

    /**
     * Cancel all the current animation and cancel any scroll the user may have been doing.
     */
    fun cancelAnimations() {
        animator?.let {
            it.cancel()
            animator = null
        }
        stopFling()
    }

    /**
     * Because flinging is cleared first, a stopped fling skips its end-of-fling loadPages.
     */
    fun stopFling() {
        flinging = false
        scroller.forceFinished(true)
    }

    private inner class ZoomUpdateListener(
        private val pivotX: Float,
        private val pivotY: Float
    ) : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        override fun onAnimationCancel(animation: Animator) = Unit
        /**
         * Animator also calls onAnimationEnd after a cancel, so pages load even for an interrupted
         * zoom.
         */
        override fun onAnimationEnd(animation: Animator) {
            pageView.loadPages()
        }
        override fun onAnimationRepeat(animation: Animator) = Unit
        override fun onAnimationStart(animation: Animator) = Unit
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val zoom = animation.animatedValue as Float
            pageView.zoomAt(zoom, PointF(pivotX, pivotY))
        }
    }

    private inner class OffsetUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val yOffset = animation.animatedValue as Float
            pageView.setOffset(pageView.currentXOffset, yOffset)
        }
    }
}
