/*
 * Callback for reacting when the attendee with a given id is selected.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

interface AttendeeActionListener {
    fun onAttendeeSelected(attendeeId: String)
}
