/*
 * Decides where tapping an event's details leads. It reads the event's join action and resolves
 * its video service from the meeting type name. It then tells the JoinNowActionView to join an
 * embedded meeting, join embedded video, or, as the fallback, open meeting info.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import com.selvedex.core.common.EVideoService
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.core.joinnow.IJoinNowEventAction
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.common.action.MeetingLauncher
import com.selvedex.video.meeting.common.action.VideoServiceType
import com.selvedex.video.meeting.webinar.WebinarManager

class MeetingInfoActionPresenter(private val joinNowActionView: JoinNowActionView) {
    companion object {
        private const val TAG = "MeetingInfoActionPresenter"
    }

    fun handleItemDetailClick(event: IJoinNowEvent?) {
        if (event == null) {
            Logger2.error(TAG, "handleItemDetailClick " + "Event is null")
            return
        }
        // An event without a join action, or with one that matches neither embedded branch, falls
        // through to onOpenMeetingInfo.
        event.getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.let {
            val videoService = MeetingLauncher.resolveVideoService(VideoServiceType.fromDisplayName(it.meetingTypeName))
            if (videoService == EVideoService.IXLEVAN_MEETINGS_EMBEDED
                    && hasMeetingInfo(event, it)) {
                joinNowActionView.onJoinMeetingEmbedded(event)
                return
            } else if (videoService == EVideoService.IXLEVAN_VIDEO_EMBEDED || WebinarManager.isWebinarLink(it.originalMeetingURL)) {
                joinNowActionView.onJoinVideoEmbedded(event)
                return
            }
        }

        joinNowActionView.onOpenMeetingInfo(event.title, event.eventIdentifier,
                event.eventInstanceIdentifier, event.calendarProvider, event.startTime)
    }

    /**
     * True when a meeting UUID exists. Without one, only a ZOOM-provider event with a non-empty
     * meetingCode counts, so an empty UUID with provider ZOOM and code "123" gives true.
     */
    private fun hasMeetingInfo(event: IJoinNowEvent, action: IJoinNowEventAction): Boolean {
        if (action.meetingUUID.isNullOrEmpty()) {
            if (event.calendarProvider != ECalendarProviderId.ZOOM) {
                return false
            }
            if (action.meetingCode.isNullOrEmpty()) {
                return false
            }
        }
        return true
    }
}
