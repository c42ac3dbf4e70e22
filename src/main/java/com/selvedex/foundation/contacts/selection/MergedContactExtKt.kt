/*
 * Helpers on IMergedContact: total item count, and the RC/GLIP membership check using
 * isGuestPerson for guests.
 */
package com.selvedex.foundation.contacts.selection

import com.selvedex.core.EContactType
import com.selvedex.core.IMergedContact

fun IMergedContact.getContactItemCount(): Int {
    val emailCount = emailsCount
    val phoneNumberCount = phoneNumbersCount
    return emailCount + phoneNumberCount
}

val IMergedContact.isRcOrGlipMember: Boolean
    get() = type == EContactType.RC_COMPANY ||
        (type == EContactType.GLIP && !isGuestPerson)
