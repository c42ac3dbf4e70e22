/*
 * Callback that hands a list of selected contacts over to be invited.
 */
package com.selvedex.foundation.contacts.person.invite

import com.selvedex.core.IContactItem

interface InviteContactsListener {
    fun sendContactInvites(contacts: ArrayList<IContactItem>)
}
