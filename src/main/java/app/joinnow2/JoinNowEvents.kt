/*
 * Extension on IJoinNowEvent that looks up the event's join action.
 */
package app.joinnow2

import com.selvedex.core.joinnow.EJoinNowEventActionType
import com.selvedex.core.joinnow.IJoinNowEvent
import com.selvedex.video.meeting.webinar.WebinarManager

fun IJoinNowEvent.hasJoinUrl(): Boolean {
    // A missing join action passes null to WebinarManager.isWebinarLink.
    return WebinarManager.isWebinarLink(
        getEventActionByType(EJoinNowEventActionType.ACTION_JOIN)?.originalMeetingURL
    )
}
