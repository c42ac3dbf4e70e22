/*
 * Loads two bottom slide animations once at construction and plays them on whatever view the
 * caller passes. The slide-in uses an ease-in interpolator and the slide-out an ease-out one. Only
 * the slide-out reports completion, through MeetingInfoAnimationListener.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import com.attofficeathand.android.R
import com.selvedex.widgets.utils.anim.AnimUtil
import com.selvedex.widgets.utils.anim.AnimationListenerAdapter

class MeetingInfoAnimator(private val container: FrameLayout?, private val animationListener: MeetingInfoAnimationListener) {
    private lateinit var slideInAnimation:Animation
    private lateinit var slideOutAnimation:Animation

    init {
        setupAnimations()
    }

    private fun setupAnimations() {
        // The animation resources are loaded from the container's context, which is null when no
        // container is given.
        slideInAnimation = AnimationUtils.loadAnimation(container?.context, R.anim.dialpad_slide_in_bottom)
        slideInAnimation.interpolator = AnimUtil.EASE_IN
        slideOutAnimation = AnimationUtils.loadAnimation(container?.context, R.anim.dialpad_slide_out_bottom)
        slideOutAnimation.interpolator = AnimUtil.EASE_OUT
        // The listener is attached once, so the end of every slide-out, on any view, triggers it.
        slideOutAnimation.setAnimationListener(object : AnimationListenerAdapter() {
            override fun onAnimationEnd(animation: Animation?) {
                animationListener.onMeetingInfoOutAnimationEnd()
            }
        })
    }

    public fun startSlideIn(view: View){
        view.startAnimation(slideInAnimation)
    }

    public fun startSlideOut(view: View){
        view.startAnimation(slideOutAnimation)
    }

    public interface MeetingInfoAnimationListener{
        fun onMeetingInfoOutAnimationEnd()
    }
}
