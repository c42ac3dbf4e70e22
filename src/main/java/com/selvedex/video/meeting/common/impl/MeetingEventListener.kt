/*
 * Forwards meeting ids from the meetings manager to a MeetingIdListener. It reacts to a few
 * in-meeting events and to meeting errors, and it is detached by unregister.
 * MeetingServiceImpl.createMeetingCallbacks registers it as both an observer and an error
 * listener, so unregister has to remove both registrations.
 */
package com.selvedex.video.meeting.common.impl

import com.selvedex.core.rcv.IMeetingError
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver
import app.fentenor.MeetingOptions as MeetingIdListener
import service.ServiceListener
import com.selvedex.video.meeting.component.inmeeting.MeetingTransitionListener

internal class MeetingEventListener(private val listener: MeetingIdListener) :
    ServiceListener,
    RcvEventObserver,
    MeetingTransitionListener {

    override fun onRcvEvent(event: RcvEvent) {
        // Only these four event names report an id; every other event is ignored.
        if (RcvEventName.ACTIVECALL_CONNECTED == event.name ||
            RcvEventName.ACTIVECALL_END_MEETING == event.name ||
            RcvEventName.LOCAL_PARTICIPANT_STOP_SCREEN_SHARING == event.name ||
            RcvEventName.ACTIVECALL_START_MEETING == event.name
        ) {
            listener.onMeetingId(event.meetingId)
        }
    }

    override fun unregister() {
        RcvMeetingsManager.getInstance().removeObserver(this)
        RcvMeetingsManager.getInstance().removeErrorListener(this)
    }

    /**
     * This error path reports the manager's current meeting id rather than anything taken from the
     * error, and it does so for any error value, including null.
     */
    override fun onMeetingError(error: IMeetingError?) {
        listener.onMeetingId(RcvMeetingsManager.getInstance().meetingId)
    }
}
