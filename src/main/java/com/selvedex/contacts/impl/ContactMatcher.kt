/*
 * Resolves a list of extension ids to widget Contact objects through a match controller and hands
 * the result to the constructor's callback. Each instance creates its own controller and destroys
 * it when the match completes, so one instance serves a single match call.
 */
package com.selvedex.contacts.impl

import com.selvedex.core.IContact
import com.selvedex.core.IContactMatchUiController
import com.selvedex.core.IMatchContactsByExtensionIdsCallback
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.app.platform.AbstractXplatformWrapper
import com.selvedex.foundation.app.platform.createContactMatchUiController
import com.selvedex.foundation.contacts.selection.toContact
import com.selvedex.widgets.tokenautocomplete.Contact

internal class ContactMatcher(private val callback: (ArrayList<Contact>) -> Unit) {

    private val controller: IContactMatchUiController = createContactMatchUiController(
        null, AbstractXplatformWrapper.defaultUiReadyChecker(true)
    )

    fun matchByExtensionIds(extensionIdList: ArrayList<String>) {
        controller.matchContactsByRcExtensionIds(
            extensionIdList, true, true, true, true,
            object : IMatchContactsByExtensionIdsCallback {
                override fun onMatchContactsByExtensionIdsCompleted(result: ArrayList<IContact>?) {
                    // A null result is delivered as an empty list; each match is turned into a
                    // selected contact and then into a Contact.
                    callback(ArrayList(result?.map { ISelectedContact.toSelectedContact(it).toContact() } ?: emptyList()))
                    // The controller is used for a single match only
                    controller.onDestroy()
                }
            }
        )
    }
}
