/*
 * Exposes a personal contact list as LiveData. It creates a controller through ControllerFacade
 * and hands it a delegate. When the controller reports a data update, the delegate publishes a new
 * ContactsDataSource wrapper around the controller's current list model. Callers observe contacts
 * and call fetchContactsByType to choose a source. onCleared destroys the controller.
 */
package com.selvedex.foundation.contacts.personal

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.EContactQueryType
import com.selvedex.core.IContactListUiController
import com.selvedex.core.IContactListViewModel
import com.selvedex.core.IContactListViewModelDelegate
import com.selvedex.core.common.EContactSourceType
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.common.ContactsDataSource

class ContactListViewModel : ViewModel() {

    private val controller: IContactListUiController
    private val contactsLiveData: MediatorLiveData<ContactsDataSource> = MediatorLiveData()
    /**
     * Declared above init because Kotlin runs property initializers and init blocks in order, so
     * the delegate is already assigned when it is passed to the controller.
     */
    private val delegate: IContactListViewModelDelegate = object : IContactListViewModelDelegate() {
        override fun onContactsListDataUpdate() {
            publishContacts()
        }
    }

    init {
        controller = ControllerFacade.createContactListUi(delegate)
    }

    val contacts: LiveData<ContactsDataSource>
        get() = this.contactsLiveData

    fun fetchContactsByType(contactType: EContactSourceType) {
        // Maps each UI source type to its query type. NONE requests all personal contacts, and any
        // other value triggers no fetch.
        when (contactType) {
            EContactSourceType.GOOGLE -> {
                controller.fetchContactByType(EContactQueryType.GOOGLE_CONTACT)
            }
            EContactSourceType.DEVICE -> {
                controller.fetchContactByType(EContactQueryType.DEVICE_CONTACT)
            }
            EContactSourceType.CLOUD -> {
                controller.fetchContactByType(EContactQueryType.CLOUD_CONTACT)
            }
            EContactSourceType.MICROSOFT -> {
                controller.fetchContactByType(EContactQueryType.MICROSOFT_CONTACT)
            }
            EContactSourceType.NONE -> {
                controller.fetchContactByType(EContactQueryType.PERSONAL_ALL_CONTACT)
            }
            else -> {
            }
        }
    }

    private fun publishContacts() {
        // LiveData.setValue must be called on the main thread. Each update publishes a new wrapper
        // object, so observers are notified even though the wrapper reads from the controller's
        // model.
        contactsLiveData.setValue(ContactListDataImpl(controller.contactListViewModel))
    }

    override fun onCleared() {
        controller.onDestroy()
    }

    /**
     * Adapts IContactListViewModel to ContactsDataSource. Every call is forwarded to the held
     * model rather than to stored values.
     */
    private class ContactListDataImpl(private val viewModel: IContactListViewModel) : ContactsDataSource {

        override fun getRowCountInSection(section: Int): Int {
            return viewModel.numberOfRowsInSection(section)
        }

        override fun getSectionCount(): Int {
            return viewModel.numberOfSections()
        }

        override fun getItemAt(section: Int, index: Int): Any {
            return viewModel.cellForRowAtIndex(section, index)
        }

        override fun getCount(): Int {
            return viewModel.totalCount
        }

        override fun getSections(): List<String> {
            val data = viewModel.sections()
            return data
        }
    }
}
