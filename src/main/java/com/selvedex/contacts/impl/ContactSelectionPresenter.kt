/*
 * Loads the contact selection list through a UI controller and tells the listener whether more
 * than one contact came back. The object delegate receives the controller's events and reads its
 * view model. dispose destroys the controller, so the handle has to be disposed once the list is
 * no longer needed.
 */
package com.selvedex.contacts.impl

import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactSelectionListUiController
import com.selvedex.core.IContactSelectionListViewModelDelegate
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.app.platform.createContactSelectionListUiController
import contacts.ContactSelectionListener
import kotlinx.coroutines.DisposableHandle

internal class ContactSelectionPresenter(
    private val listener: ContactSelectionListener
) : DisposableHandle {

    /**
     * Declared before uiController because the factory call below receives it while the object is
     * being initialized.
     */
    private val delegate = object : IContactSelectionListViewModelDelegate() {
        override fun onContactsLoaded() {
            // True only for two or more loaded contacts; selection-finished events are ignored.
            listener.onContactsLoaded(uiController.getViewModel().count > 1)
        }

        override fun onContactsSelectedFinished(
            contacts: ArrayList<ISelectedContact>?,
            removedContacts: ArrayList<ISelectedContact>?
        ) {}
    }

    private val uiController: IContactSelectionListUiController = createContactSelectionListUiController(delegate)

    override fun dispose() {
        uiController.onDestroy()
    }

    fun loadContacts(loadGlipOnly: Boolean) {
        // Only the query type varies, chosen by loadGlipOnly; every other argument is fixed.
        uiController.loadContacts(
            "",
            false,
            true,
            if (loadGlipOnly) EContactQueryType.GLIP_CONTACT else EContactQueryType.ALL_COLLABORATION_CONTACT,
            EUnifiedContactSelectorFeature.CREATE_MESSAGE_TEAM
        )
    }
}
