/*
 * When the meeting info out-animation ends, hides the NQI layout and schedules removal of the
 * NqiDetailFragment child fragment on the fragment's main handler.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import android.os.Handler
import android.view.View
import androidx.fragment.app.FragmentManager
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo.MeetingInfoAnimator

class NqiMeetingInfoListener internal constructor(private val fragment: ActiveMeetingFragment) : MeetingInfoAnimator.MeetingInfoAnimationListener {

    override fun onMeetingInfoOutAnimationEnd() {
        ActiveMeetingFragment.getNqiLayout(fragment)?.visibility = View.GONE
        fragment.getChildFragmentManager().run {
            // Removal is posted rather than run at once, and the tag is looked up again when the
            // post runs, so a fragment already removed in between is left alone.
            ActiveMeetingFragment.getMainHandler(fragment).runWithExistingFragment(
                this, {
                FragmentHelper.removeFragment(fragment.getChildFragmentManager(), "NqiDetailFragment")
            },
                "NqiDetailFragment"
            )
        }
    }
}

/** Posts the action, which then runs only if the fragment with that tag is still there. */
private fun Handler.runWithExistingFragment(fragmentManager: FragmentManager, action: () -> Unit, tag: String) {
    post { if (fragmentManager.findFragmentByTag(tag) != null) action() }
}
