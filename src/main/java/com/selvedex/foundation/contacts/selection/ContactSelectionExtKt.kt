/*
 * Selection helpers for IContact and ISelectedContact: a membership check, and a conversion into
 * the Contact model used by the token autocomplete widget. The JvmName gives Java callers a fixed
 * class name for these top-level members.
 */
@file:JvmName("ContactSelectionExtKt")

package com.selvedex.foundation.contacts.selection

import com.selvedex.common.utils.AvatarColorPalette
import com.selvedex.contacts.base.ContactUtils
import com.selvedex.core.EContactType
import com.selvedex.core.IContact
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.uikit.base.BaseApplication
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * True for RC_COMPANY contacts, and for GLIP contacts only when they are not guests; every other
 * type gives false.
 */
val IContact.isRcOrGlipMember: Boolean
    get() = type == EContactType.RC_COMPANY ||
        (type == EContactType.GLIP && !isGuest)

fun ISelectedContact.toContact(): Contact {
    return Contact().apply {
        id = contactId
        timestamp = contactRemoteId
        name = displayName
        avatarUrl = ContactUtil.selectedContactKey(this@toContact)
        initials = initialsAvatarName
        phone = phoneNumber
        // The qualified receiver is required because inside apply a bare email would resolve to
        // the Contact's own property.
        email = this@toContact.email
        colorIndex = AvatarColorPalette.getColor2(BaseApplication.getInstance(), headshotColor)
        avatarType = ContactUtils.getAvatarType(this@toContact.type)
        setSelectable(true)
        subtitle = rcExtensionId
    }
}
