/*
 * Adds and removes contact chips in a ContactsAutoCompleteView. Each non-null item is converted by
 * ContactUtil.toContact and added synchronously, and removal matches existing chips by email. Null
 * items or lists are ignored.
 */
package com.selvedex.foundation.contacts

import com.selvedex.core.IContactItem
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView

fun ContactsAutoCompleteView.addContact(item: IContactItem?) {
    if (item != null) {
        addObjectSync(ContactUtil.toContact(item))
    }
}

fun ContactsAutoCompleteView.addContacts(list: ArrayList<IContactItem>?) {
    if (list != null) {
        for (item in list) {
            addContact(item)
        }
    }
}

object ContactListUpdater {
    @JvmStatic
    fun addContacts(view: ContactsAutoCompleteView, list: ArrayList<IContactItem>?) = view.addContacts(list)

    /** Removes the chips whose email is one of the items' emails. */
    @JvmStatic
    fun removeContacts(view: ContactsAutoCompleteView, list: List<IContactItem>?) {
        // A null list returns before any chip is touched, and duplicate emails collapse into one
        // set entry.
        val emails = list?.map { it.email }?.toSet() ?: return
        // The chips to remove are filtered into a separate list first, so removeObjectSync is not
        // called while view.objects itself is being scanned.
        view.objects.filter { it.email in emails }.forEach { view.removeObjectSync(it) }
    }
}
