/*
 * Extensions that resolve an attendee's contact type from its ordinal, and its avatar URL from
 * that type.
 */
package com.selvedex.video.meeting.component.premeeting.joinnow.meetingdetail.attendees

import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.EContactType
import com.selvedex.core.video.IAttendee

private const val AVATAR_SIZE = 192

fun IAttendee.getAvatarUri(): String {
    return ContactUtils.resolveAvatarUrl(getContactType(), getPhotoUriWithSize(AVATAR_SIZE), rawId)
}

fun IAttendee.getContactType(): EContactType {
    // type must be a valid EContactType ordinal; any other value makes this array lookup throw.
    return EContactType.values()[type]
}
