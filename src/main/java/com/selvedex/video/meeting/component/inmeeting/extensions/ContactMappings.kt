/*
 * Converts contacts, groups and attendees into token-autocomplete Contact objects. Contacts and
 * attendees fill the same fields, including a photo URI requested at size 192 and an avatar color
 * resolved from the headshot color with the application instance. Groups set only id, name and a
 * team avatar type.
 */
package com.selvedex.video.meeting.component.inmeeting.extensions

import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.core.rcv.IRcvContact
import com.selvedex.core.rcv.IRcvGroup
import com.selvedex.core.video.IAttendee
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.widgets.image.AvatarType
import com.selvedex.widgets.tokenautocomplete.Contact

fun IRcvContact.toContact(): Contact {
    return Contact().apply {
        id = this@toContact.id
        // The remote id is stored in the timestamp field.
        timestamp = this@toContact.remoteId
        avatarUrl = this@toContact.getPhotoUriWithSize(192)
        initials = this@toContact.initialsAvatarName
        name = this@toContact.displayName
        colorIndex =
            AvatarColorPalette.getColor2(BaseApplication.getInstance(), this@toContact.headshotColor)
    }
}

fun IRcvGroup.toGroupContact(): Contact {
    return Contact().apply {
        id = this@toGroupContact.id
        name = this@toGroupContact.displayName
        // Groups get no photo, initials or color, so those fields keep their Contact defaults.
        avatarType = AvatarType.TEAM_AVATAR
    }
}

fun IAttendee.toAttendeeContact(): Contact {
    return Contact().apply {
        id = this@toAttendeeContact.id
        timestamp = this@toAttendeeContact.remoteId
        avatarUrl = this@toAttendeeContact.getPhotoUriWithSize(192)
        initials = this@toAttendeeContact.initialsAvatarName
        name = this@toAttendeeContact.displayName
        colorIndex =
            AvatarColorPalette.getColor2(BaseApplication.getInstance(), this@toAttendeeContact.headshotColor)
    }
}
