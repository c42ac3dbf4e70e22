package com.selvedex.video.meeting.component.inmeeting.inmeeting.activemeeting

import android.view.View
import com.selvedex.common.utils.FragmentHelper
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo.MeetingInfoAnimator

class NqiMeetingInfoListener internal constructor(private val fragment: ActiveMeetingFragment) : MeetingInfoAnimator.MeetingInfoAnimationListener {

    override fun onMeetingInfoOutAnimationEnd() {
        ActiveMeetingFragment.getNqiLayout(fragment)?.visibility = View.GONE
        fragment.getChildFragmentManager().run {
            ActiveMeetingFragment.getMainHandler(fragment).runWithExistingFragment(
                this, {
                FragmentHelper.removeFragment(fragment.getChildFragmentManager(), "NqiDetailFragment")
            },
                "NqiDetailFragment"
            )
        }
    }
}
