/*
 * Tells the meeting configuration which fragment class shows active meeting information, which is
 * always ActiveMeetingInfoFragment.
 */
package com.selvedex.video.meeting.rcv.confguration

import androidx.fragment.app.Fragment
import com.selvedex.video.meeting.component.inmeeting.inmeeting.meetinginfo.ActiveMeetingInfoFragment
import meetingconfig.MeetingInfoFragmentProviderBase

class MeetingInfoFragmentProvider : MeetingInfoFragmentProviderBase() {
    override fun getFragmentClass(): Class<out Fragment> = ActiveMeetingInfoFragment::class.java
}
