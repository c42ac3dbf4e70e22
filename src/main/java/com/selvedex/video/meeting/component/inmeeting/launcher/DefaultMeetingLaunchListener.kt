/*
 * Implements every MeetingLaunchListener callback as an empty body, so a subclass overrides just
 * the events it handles and the rest are silently ignored. Because both the class and its methods
 * are open, each callback can be replaced on its own.
 */
package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

/**
 * Default no-op LaunchListener
 */
open class DefaultMeetingLaunchListener : MeetingLaunchListener {
    override fun onMeetingItemUpdated(meetingWrapper: IMeetingItemWrapper) {}

    override fun onMeetingInfoReceived(meetingInfo: XMeetingInfo) {}

    override fun onMeetingFailed(error: IMeetingError) {}

    override fun onLaunchStarted() {}

    override fun onLaunchCanceled() {}

    override fun onLaunchFailed(error: IMeetingError) {}

    override fun onLaunchFinished() {}

    override fun onMeetingEnded2(meetingInfo: XMeetingInfo) {}

    override fun onWaitingRoomModeChanged(meetingInfo: XMeetingInfo, mode: WaitingRoomMode) {}
}
