/*
 * Returns rcvMeetingID when isRcvMeeting is true, otherwise meetingId as a string.
 */
package com.selvedex.message.messages.common

import com.selvedex.core.IItemMeeting

val IItemMeeting.meetingIdentifier: String
    get() {
        return if (isRcvMeeting) rcvMeetingID else meetingId.toString()
    }
