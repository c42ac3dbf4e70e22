/*
 * Pairs a merged contact with its invite state for one list row.
 */
package com.selvedex.foundation.sign.invite

import com.selvedex.core.IMergedContact
import java.util.Objects

class ContactInviteData internal constructor(
    val contact: IMergedContact,
    val status: InviteStatus
) {
    /**
     * Equality uses only contactId and status, so two rows for the same contact in the same state
     * are equal even if the contact objects differ in other fields.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ContactInviteData) {
            return false
        }
        return contact.contactId == other.contact.contactId && status == other.status
    }

    override fun hashCode(): Int {
        return Objects.hash(contact.contactId, status)
    }

    enum class InviteStatus {
        NORMAL,
        INVITING,
        INVITED,
        DISABLED
    }
}
