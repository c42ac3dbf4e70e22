/*
 * Adapts meeting launch callbacks to an ActionListener. Launch start maps to onConfirm, the
 * meeting ending maps to onCancel, and launch finish and item updates map to onDismiss. Every
 * other callback maps to onSelect with a fixed text, and the error callbacks append the error's
 * string form to that text. V2VServiceImpl.createActionCallbacks registers it as a join callback,
 * and unregister removes that same registration.
 */
package com.selvedex.video.meeting.common.impl

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.IMeetingItemWrapper
import com.selvedex.core.rcv.XMeetingInfo
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.launcher.MeetingLaunchListener
import com.selvedex.video.meeting.rcv.inmeeting.waitingroom.WaitingRoomMode
import app.fentenor.ActionListener
import service.ServiceListener

internal class MeetingLauncherListener(private val listener: ActionListener) : MeetingLaunchListener, ServiceListener {

    override fun onMeetingInfoReceived(meetingInfo: XMeetingInfo) {
        listener.onSelect("onMeetingBeenDenied")
    }

    override fun onLaunchStarted() {
        listener.onConfirm()
    }

    override fun onLaunchCanceled() {
        listener.onSelect("onMeetingPasswordRequested")
    }

    override fun unregister() {
        RcvMeetingsManager.getInstance().removeJoinCallback(this)
    }

    override fun onMeetingEnded2(meetingInfo: XMeetingInfo) {
        listener.onCancel()
    }

    override fun onWaitingRoomModeChanged(meetingInfo: XMeetingInfo, mode: WaitingRoomMode) {
        listener.onSelect("onMeetingEnterWaitingRoom")
    }

    /**
     * The error is interpolated through its toString, so the text depends on how IMeetingError
     * formats itself.
     */
    override fun onLaunchFailed(error: IMeetingError) {
        listener.onSelect("onMeetingJoiningError, error: $error")
    }

    override fun onMeetingItemUpdated(meetingWrapper: IMeetingItemWrapper) {
        listener.onDismiss()
    }

    override fun onLaunchFinished() {
        listener.onDismiss()
    }

    override fun onMeetingFailed(error: IMeetingError) {
        listener.onSelect("onMeetingStartingError, error: $error")
    }
}
