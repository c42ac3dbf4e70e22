/*
 * Tells the invite screen which error or notice dialog to show, optionally with the contacts it
 * concerns.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IContactItem

class InviteDialogData(
    val dialogType: InviteDialogType,
    val contacts: List<IContactItem>? = null
) {
    enum class InviteDialogType {
        INVITE_PEOPLE_FAILED,
        CANNOT_INVITE_GUEST,
        CANNOT_INVITE_AUTO_AGGREGATION,
        CANNOT_INVITE_GENERAL,
        INVITE_PEOPLE_ALREADY_TAKEN,
        INVALID_EMAIL,
        INVITE_EMAIL_MINE,
        INVITE_NO_NETWORK
    }
}
