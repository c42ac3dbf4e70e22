/*
 * Implements ContactsService by delegating to short-lived helpers. Extension-id matching gets a
 * fresh ContactMatcher on each call, and contact selection gets a presenter that has already
 * started loading.
 */
package com.selvedex.contacts.impl

import com.selvedex.foundation.contacts.profile.ContactLabelHelper
import com.selvedex.widgets.tokenautocomplete.Contact
import contacts.ContactSelectionListener
import contacts.ContactsService
import kotlinx.coroutines.DisposableHandle

class ContactsServiceImpl : ContactsService {

    override fun matchContactsByExtensionIds(extensionIdList: ArrayList<String>, callback: (ArrayList<Contact>) -> Unit) {
        ContactMatcher(callback).matchByExtensionIds(extensionIdList)
    }

    override fun getPhoneNumberTag(phoneNumberType: String): String {
        return ContactLabelHelper.getInstance().getPhoneNumberTag(null, phoneNumberType)
    }

    override fun loadContactSelection(
        loadGlipOnly: Boolean,
        listener: ContactSelectionListener
    ): DisposableHandle {
        // The returned presenter is also the DisposableHandle; disposing it destroys its
        // controller.
        return ContactSelectionPresenter(listener).apply {
            this.loadContacts(loadGlipOnly)
        }
    }
}
