/*
 * Holds one shared duration and two cubic easing curves, and fades views through their
 * ViewPropertyAnimator. Both fades return at once on a null view.
 */
package com.selvedex.widgets.utils.anim

import android.view.View
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator

/** Shared animation curves, a fade-in and a fade-out. */
object AnimUtil {
    const val DEFAULT_DURATION = 300L

    @JvmField
    val EASE_IN: Interpolator = PathInterpolator(0.42f, 0f, 1f, 1f)

    @JvmField
    val EASE_OUT: Interpolator = PathInterpolator(0f, 0f, 0.58f, 1f)

    @JvmStatic
    fun fadeIn(view: View?, duration: Long) {
        view ?: return
        // Alpha is reset to 0 first, so the fade starts from transparent even on a view that was
        // already showing.
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }

    @JvmStatic
    fun fadeOut(view: View?, duration: Long) {
        view ?: return
        // GONE is set only when the fade ends, so the view keeps its layout space until then.
        view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
    }
}
