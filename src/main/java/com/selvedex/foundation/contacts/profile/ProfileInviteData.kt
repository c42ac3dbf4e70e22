/*
 * Holds the state of an invite flow. It defaults to source NONE, an empty email list and no
 * matched person. Emails may also be set to null.
 */
package com.selvedex.foundation.contacts.profile

import com.selvedex.core.IEmailAddress
import com.selvedex.core.IPerson

data class ProfileInviteData(
    var source: InviteSource = InviteSource.NONE,
    var emails: ArrayList<IEmailAddress>? = ArrayList(),
    var matchedRegisteredPerson: IPerson? = null
) {
    enum class InviteSource {
        NONE, MESSAGE, INVITE_ROW, VIDEO
    }
}
