/*
 * Pulses a drawable's level from 3500 up to a peak set by a voice value and back down again. start
 * maps the voice to a fixed step, cancels any running animation, then builds an int ValueAnimator
 * whose updates are written into the drawable's level. Cancelling an animator resets its
 * drawable's level to 0; a run that finishes normally leaves the level where it ended.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import android.view.animation.AccelerateDecelerateInterpolator

class VolumeLevelAnimator {
    private var animator: ValueAnimator? = null

    fun start(drawable: Drawable, voice: Float) {
        val margin = quantize(voice)
        val start = 3500
        // For example, a voice of 0.6 maps to 1.0, so end = 6500 + 3500 = 10000. A voice of 0
        // passes through quantize unchanged, so end equals start and the level stays flat.
        val end = (margin * 10000 * 0.65f).toInt() + start

        cancel()
        animator = ValueAnimator.ofInt(start, end).apply {
            interpolator = AccelerateDecelerateInterpolator()
            duration = DURATION_MS
            // A repeatCount of 1 with REVERSE plays the run once forward and once back, 400 ms
            // each way.
            repeatMode = ValueAnimator.REVERSE
            repeatCount = 1
            addUpdateListener { updateLevel(drawable, it) }
            addListener(LevelResetListener(drawable))
        }.also { it.start() }
    }

    fun cancel() {
        animator?.cancel()
        animator = null
    }

    private fun updateLevel(drawable: Drawable, animator: ValueAnimator) {
        drawable.level = animator.animatedValue as? Int ?: 0
    }

    /**
     * Maps the voice value to a few fixed levels.
     */
    private fun quantize(voice: Float): Float {
        return when {
            voice > 0.5f -> 1.0f
            voice > 0.2f -> 0.8f
            voice > 0.1f -> 0.5f
            voice > 0.07f -> 0.4f
            voice > 0.05f -> 0.3f
            voice > 0.01f -> 0.1f
            else -> voice
        }
    }

    class LevelResetListener(private val drawable: Drawable) : AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            // Do nothing
        }

        override fun onAnimationCancel(animation: Animator) {
            drawable.level = 0
        }
    }

    companion object {
        private const val DURATION_MS = 400L
    }
}
