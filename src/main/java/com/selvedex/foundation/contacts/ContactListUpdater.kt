package com.selvedex.foundation.contacts

import com.selvedex.core.IContactItem
import com.selvedex.widgets.tokenautocomplete.ContactsAutoCompleteView

fun ContactsAutoCompleteView.addContact(item: IContactItem?) {
    if (item != null) {
        addObject(item.toContact())
    }
}

/**
 * A null list or a null item adds nothing; each remaining item is converted and added in list
 * order.
 */
fun ContactsAutoCompleteView.addContacts(list: ArrayList<IContactItem>?) {
    if (list != null) {
        for (item in list) {
            addContact(item)
        }
    }
}
