/*
 * Callbacks that a view implements so a presenter can send a tapped event to an embedded meeting
 * join, an embedded video join, or a meeting-info screen.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.list

import base.BaseView
import base.FragmentCallbacks
import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.core.joinnow.IJoinNowEvent

interface JoinNowActionView : BaseView, FragmentCallbacks {
    fun onJoinMeetingEmbedded(event: IJoinNowEvent)
    fun onJoinVideoEmbedded(event: IJoinNowEvent)
    fun onOpenMeetingInfo(
            title: String,
            eventIdentifier: String,
            eventInstanceIdentifier: String,
            calendarProvider: ECalendarProviderId,
            startTime: Long
    )
}
