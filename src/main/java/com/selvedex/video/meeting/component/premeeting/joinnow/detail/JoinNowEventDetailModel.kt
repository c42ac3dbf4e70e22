/*
 * Holds the details of one calendar event instance for the join-now screens. Identity, equality
 * and hashing rest only on instanceId and eventId. Every other field is mutable and filled in
 * after construction.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.detail

import com.selvedex.core.joinnow.ECalendarProviderId
import com.selvedex.video.meeting.component.premeeting.joinnow.JoinNowAttendee

class JoinNowEventDetailModel(
    val instanceId: String,
    val eventId: String
) {

    var title: String? = null

    var calendarName: String? = null

    var providerId = ECalendarProviderId.DEVICE

    var location: String? = null

    var description: String? = null

    var invitationFrom: String? = null

    var startTime: Long = 0

    var endTime: Long = 0

    var attendees: List<JoinNowAttendee>? = null

    var status = 0

    var isLocal = false

    var isAlldayEvent = false

    var isEditable = false

    var isInvitedFromOther: Boolean = false

    /**
     * Two models with the same instanceId and eventId are equal even if their title, times or
     * attendees differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is JoinNowEventDetailModel) {
            return false
        }
        return instanceId == other.instanceId && eventId == other.eventId
    }

    override fun hashCode(): Int {
        // Combines the same two ids as equals, so equal models always hash alike.
        return instanceId.hashCode() * 31 + eventId.hashCode()
    }

    override fun toString(): String {
        return "JoinNowEventDetailModel(instanceId=$instanceId, eventId=$eventId)"
    }
}
