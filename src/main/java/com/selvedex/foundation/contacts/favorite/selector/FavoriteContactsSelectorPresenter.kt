/*
 * Wraps a contact search selector controller made by ControllerFacade, which holds the selection.
 * The view model delegate shows the list on the view each time contacts load. Search, selection
 * and deselection calls pass straight through to the controller. Selecting a contact also hands
 * the view a token built from it. Submitting through setSelectedContacts asks the controller to
 * favorite its current selection; on success the view finishes with a result, otherwise its search
 * is cleared.
 */
package com.selvedex.foundation.contacts.favorite.selector

import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICloudFavoriteActionCallback
import com.selvedex.core.IContactSearchSelectorUiController
import com.selvedex.core.IContactSearchSelectorViewModelDelegate
import com.selvedex.core.ISelectorContact
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.person.select.SelectorPresenter
import com.selvedex.widgets.tokenautocomplete.Contact

/**
 * Searches the contacts that can become favorites, keeps the selection in the controller and adds
 * the selected ones to the favorites on submit.
 */
class FavoriteContactsSelectorPresenter(private val view: FavoriteContactsView) : SelectorPresenter {
    private val controller: IContactSearchSelectorUiController =
        ControllerFacade.createContactSearchSelectorUi(object : IContactSearchSelectorViewModelDelegate() {
            override fun onContactsLoaded() {
                view.showPhoneContactList(controller.viewModel)
            }
        }, view)

    fun setContactType(type: EContactQueryType) = controller.setContactType(type)

    fun searchContacts(query: String, selectedIds: LongArray?, skipCurrentUser: Boolean) =
        controller.searchContacts(query, selectedIds, skipCurrentUser)

    fun selectContact(contact: ISelectorContact) {
        // A contact that is already selected is ignored, so the view never gets a second token for
        // it.
        if (controller.viewModel.isContactSelected(contact.rawContactId)) return
        controller.selectContact(contact)
        val name = contact.displayName ?: ""
        // In the token, a non-numeric raw id becomes 0, a missing photo or name becomes an empty
        // string, and the name's first character serves as initials, so "Ann Lee" gives "A".
        view.onTokenReplaced(Contact(contact.rawContactId.toLongOrNull() ?: 0L, contact.getPhotoUriWithSize(0) ?: "", name.take(1), name, "", "", false, false, true, 0))
    }

    /**
     * The numeric id is passed as its decimal string, the same form that isContactSelected
     * receives.
     */
    fun deselectContact(contactId: Long) = controller.deselectContact(contactId.toString())

    fun hasSelectedContacts() = controller.hasSelectedContacts()

    override fun loadPersons(query: String, glipIds: LongArray?, skipCurrentUser: Boolean) =
        searchContacts(query, glipIds, skipCurrentUser)

    override fun selectContactsByEmail(emails: ArrayList<String>?) {}

    override fun setSelectedContacts(contacts: List<Contact>?) {
        // The contacts argument is not read; what gets favorited is whatever the controller has
        // selected.
        controller.addSelectedToFavorites(object : ICloudFavoriteActionCallback() {
            override fun onFavoriteAdded(success: Boolean) {
                if (success) view.finishWithResult() else view.clearSearch()
            }

            override fun onFavoriteEdited(success: Boolean) {}
        })
    }
}
