/*
 * A serializable attendee whose name and email read as empty strings when unset; relationship
 * defaults to 0.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow

import java.io.Serializable

class JoinNowAttendee : Serializable {
    var name: String? = null
    var email: String? = null
    var relationship: Int = 0
    val attendeeName: String get() = name.orEmpty()
    val attendeeEmail: String get() = email.orEmpty()
}
