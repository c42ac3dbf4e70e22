/*
 * Keeps a MeetingEventView's chat state in step with RcvMeetingsManager. start pushes the disabled
 * flag, which is true whenever pubnub is unavailable, then the moderator's chat permission, and
 * only then subscribes the listener. stop unsubscribes it. While subscribed, both pubnub service
 * events call setChatDisabled(true), and both moderator chat events re-read isChatAllowed.
 */
package com.selvedex.video.meeting.component.inmeeting.participantlist.pubnub

import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.events.RcvEventObserver

class PubnubEventHandler(private val meetingEventView: MeetingEventView) {

    /**
     * One listener per handler instance, so stop removes exactly the observer that start added.
     */
    private val eventListener = RcvEventListener()

    private fun refreshChatDisabled() {
        meetingEventView.setChatDisabled(isChatDisabled())
    }

    private fun isChatEnabled(): Boolean {
        return RcvMeetingsManager.getInstance().isChatAllowed
    }

    private fun isChatDisabled(): Boolean {
        return !RcvMeetingsManager.getInstance().isPubnubAvailable
    }

    fun refreshChatEnabled() {
        // The moderator permission is only pushed while pubnub is available; otherwise the view
        // keeps whatever disabled state it was given.
        if (!isChatDisabled()) {
            meetingEventView.setChatEnabled(isChatEnabled())
        }
    }

    fun stop() {
        RcvMeetingsManager.getInstance().removeObserver3(eventListener)
    }

    fun start() {
        // Current state is pushed before subscribing, so the view starts correct even if no event
        // ever arrives.
        refreshChatDisabled()
        refreshChatEnabled()
        RcvMeetingsManager.getInstance().addObserver3(eventListener)
    }

    private inner class RcvEventListener : RcvEventObserver {
        override fun onRcvEvent(event: RcvEvent) {
            when (event.name) {
                RcvEventName.PUBNUB_SERVICE_DOWN, RcvEventName.PUBNUB_SERVICE_RESTORED -> {
                    meetingEventView.setChatDisabled(true)
                }

                RcvEventName.HOSTCONTROL_DISABLE_CHATS_BY_MODERATOR, RcvEventName.HOSTCONTROL_ENABLE_CHATS_BY_MODERATOR -> {
                    refreshChatEnabled()
                }

                else -> {}
            }
        }
    }
}
