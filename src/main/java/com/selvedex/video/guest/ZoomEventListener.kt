/*
 * Watches meeting-connected events and, while the fragment is active and account creation is not
 * hidden, posts its finishRunnable after a 300 ms delay.
 */
package com.selvedex.video.guest

import com.selvedex.foundation.app.thirdparty.DynamicLinkHelper
import com.selvedex.video.meeting.zoom.ZoomMeetingEventListener

/**
 * Zoom event listener
 * On a meeting status of 0 or 2 the fragment's finish runnable is posted.
 */

class ZoomEventListener(private val fragment: JoinMeetingWithLogoutFragment) :
    ZoomMeetingEventListener {
    private fun isAutoJoinEligible(status: Long): Boolean {
        return when {
            DynamicLinkHelper.shouldHideAccountCreation() -> false
            else -> status == 2L || status == 0L
        }
    }

    override fun onMeetingConnected(status: Long) {
        if (fragment.isActive && isAutoJoinEligible(status) && !DynamicLinkHelper.shouldHideAccountCreation()) {
            // Posted on the fragment's view; it is removed again when the view detaches.
            fragment.view?.postDelayed(fragment.finishRunnable, 300)
        }
    }
}
