package com.selvedex.video.meeting.component.inmeeting.launcher

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode

/**
 * Callbacks for one meeting launch. DefaultMeetingLaunchListener implements all of them as no-ops.
 */
interface MeetingLaunchListener {
    /**
     * Notified when the rcv items reloaded.
     */
    fun onMeetingItemUpdated(meetingWrapper: IMeetingItemWrapper)

    /**
     * Notified when rcv meeting information is received.
     */
    fun onMeetingInfoReceived(meetingInfo: XMeetingInfo)

    /**
     * Notified when meeting is failed.
     */
    fun onMeetingFailed(error: IMeetingError)

    /**
     * Notified when there is an event to start launching a meeting.
     */
    fun onLaunchStarted()

    /**
     * Notified when the launching is cancelled.
     */
    fun onLaunchCanceled()

    /**
     * Notified when the launching is failed.
     *
     * @param error rcv error
     */
    fun onLaunchFailed(error: IMeetingError)

    /**
     * Notified when the launching is finished successfully
     */
    fun onLaunchFinished()

    /**
     * Receives the meeting info. DefaultMeetingLaunchListener does nothing here.
     */
    fun onMeetingEnded2(meetingInfo: XMeetingInfo)

    /**
     * Notified when the waiting room mode changed
     */
    fun onWaitingRoomModeChanged(meetingInfo: XMeetingInfo, mode: WaitingRoomMode)
}
