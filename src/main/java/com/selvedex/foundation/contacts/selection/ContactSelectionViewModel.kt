/*
 * Owns a contact selection list controller for one screen and exposes its loaded data as LiveData.
 * The controller is built with an inner delegate, so results come back through callbacks. A
 * finished load publishes the controller's current view model to contacts. An email-based
 * selection passes its selected and unselected lists to the callback given with that request.
 * onCleared destroys the controller when the ViewModel is discarded.
 */
package com.selvedex.foundation.contacts.selection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EContactQueryType
import com.selvedex.core.EUnifiedContactSelectorFeature
import com.selvedex.core.IContactSelectionListUiController
import com.selvedex.core.IContactSelectionListViewModel
import com.selvedex.core.IContactSelectionListViewModelDelegate
import com.selvedex.core.ISelectedContact
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger2

class ContactSelectionViewModel : ViewModel() {
    /**
     * Declared before controller because the controller is constructed with it. Since it sets
     * LiveData.value, onContactsLoaded has to arrive on the main thread.
     */
    private val delegate = object : IContactSelectionListViewModelDelegate() {
        override fun onContactsLoaded() {
            contactsLiveData.value = controller.getViewModel()
        }

        override fun onContactsSelectedFinished(
            selectedList: ArrayList<ISelectedContact>,
            unSelectedList: ArrayList<ISelectedContact>
        ) {
            selectionCallback?.onContactsSelected(selectedList, unSelectedList)
        }
    }

    private val controller: IContactSelectionListUiController =
        ControllerFacade.createContactSelectionListUi(delegate)

    private val contactsLiveData = MutableLiveData<IContactSelectionListViewModel>()

    val contacts: LiveData<IContactSelectionListViewModel>
        get() = contactsLiveData

    /**
     * Replaced on each selectContactsByEmail call, so only the latest caller is notified; while it
     * is still null, selection results are dropped.
     */
    private var selectionCallback: SelectionCallback? = null

    fun loadContacts(
        filter: String?,
        isIncludeCurrentUser: Boolean,
        contactType: EContactQueryType,
        feature: EUnifiedContactSelectorFeature,
    ) {
        Logger2.d(TAG, "(ContactSelectionViewModel.kt:52) loadItems filter: $filter")
        controller.loadContacts(filter, isIncludeCurrentUser, true, contactType, feature)
    }

    fun selectContactsByEmail(
        emails: ArrayList<String>,
        callback: SelectionCallback,
    ) {
        selectionCallback = callback
        controller.selectContactByEmailList(emails)
    }

    interface SelectionCallback {
        fun onContactsSelected(
            selectedContactList: ArrayList<ISelectedContact>,
            unSelectedContactList: ArrayList<ISelectedContact>?,
        )
    }

    override fun onCleared() {
        // The controller is destroyed before the base cleanup runs.
        controller.onDestroy()
        super.onCleared()
    }

    companion object {
        private const val TAG = "ContactSelectionViewModel"
    }
}
