package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.controller

import android.view.View
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.AnimationDirection
import com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting.animation.EdgeTranslateAnimationHelper

class ControlViewAnimationController {
    private val views = mutableListOf<View>()
    private val helpers = mutableListOf<EdgeTranslateAnimationHelper>()

    /**
     * Add the given [helper] to the animation helpers list.
     */
    internal fun addHelper(helper: EdgeTranslateAnimationHelper) {
        // Helpers added here have no entry in views, so isVisible() does not look at them.
        if (!helpers.contains(helper)) {
            helpers.add(helper)
        }
    }

    /**
     * Add the given [view] to the controlled views list and create an associated
     * [EdgeTranslateAnimationHelper] to perform animations.
     */
    fun addView(view: View, animationDirection: AnimationDirection) {
        // Duplicate views are ignored, so each view gets exactly one helper.
        if (!views.contains(view)) {
            views.add(view)
            helpers.add(EdgeTranslateAnimationHelper(view, animationDirection))
        }
    }

    /**
     * Hide the controlled views with/without animation.
     */
    fun hide(withAnimation: Boolean = true) {
        Logger2.info(
            TAG,
            "(MeetingControlViewAnimationController.kt:63) hide ${"withAnimation:$withAnimation"}"
        )
        helpers.forEach { it.hide(withAnimation) }
    }

    /**
     * The controlled views are visible when the first one's visibility is [View.VISIBLE].
     */
    fun isVisible(): Boolean = views.size > 0 && views[0].visibility == View.VISIBLE

    /**
     * Release the controller including its controlled views and animation helpers.
     */
    fun release() {
        // Helpers are released before both lists are cleared. After this, every call acts on empty
        // lists and does nothing.
        helpers.forEach { it.release() }
        helpers.clear()
        views.clear()
    }

    /**
     * Display the controlled views and reset the hide animation.
     */
    fun resetControlView() {
        Logger2.info(
            TAG,
            "(MeetingControlViewAnimationController.kt:81) resetControlView ${"enter"}"
        )
        // Show first, so the auto-hide timer starts from the visible state.
        show()
        resetHideAnimation()
    }

    /**
     * Reset the hide animation of the controlled views.
     */
    fun resetHideAnimation() {
        Logger2.info(
            TAG,
            "(MeetingControlViewAnimationController.kt:68) resetHideAnimation ${"enter"}"
        )
        helpers.forEach { it.scheduleAutoHide() }
    }

    /**
     * Reset the delay of the hide animation of the controlled views.
     */
    fun resetHideDelayTime(tipsDismissTime: Long) {
        Logger2.info(
            TAG,
            "(MeetingControlViewAnimationController.kt:76) resetHideDelayTimeIfNeed ${"tipsDismissTime: $tipsDismissTime"}"
        )
        helpers.forEach { it.resetHideDelay(tipsDismissTime) }
    }

    /**
     * Pass the given [keepVisible] flag to every animation helper.
     */
    fun setAutoHide(keepVisible: Boolean) {
        // The flag is passed to each helper unchanged.
        helpers.forEach { it.setKeepVisible(keepVisible) }
    }

    /**
     * Display the controlled views with/without animation.
     */
    fun show(withAnimation: Boolean = true) {
        Logger2.info(
            TAG,
            "(MeetingControlViewAnimationController.kt:58) show ${"withAnimation:$withAnimation"}"
        )
        helpers.forEach { it.show(withAnimation) }
    }

    /**
     * Hide or show the controlled views.
     */
    fun toggle() {
        // Visibility is judged by the first added view alone. With no views, isVisible() is false,
        // so toggle() always shows.
        if (isVisible()) {
            hide()
        } else {
            show()
        }
    }

    companion object {
        private const val TAG = "MeetingControlViewAnimationController"
    }
}
