/*
 * Creates a company contact UI controller for the given query type, starts its load, and
 * republishes its data as a ContactsDataSource through LiveData. The controller reports changes
 * through the inner delegate. Each report wraps the controller's current view model in a new
 * adapter object and sets it on contactList directly through value. Clearing the ViewModel
 * destroys the controller. The factory lets ViewModelProvider build an instance for a chosen query
 * type.
 */
package com.selvedex.foundation.contacts.person

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICompanyContactUiController
import com.selvedex.core.ICompanyContactViewModel
import com.selvedex.core.ICompanyContactViewModelDelegate
import com.selvedex.core.IContact
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.contacts.common.ContactsDataSource
import com.selvedex.uikit.utils.Logger2

/** Provides company model for views */
class CompanyListViewModel(contactType: EContactQueryType) : ViewModel() {
    companion object {
        const val TAG = "CompanyListViewModel"
    }

    /**
     * Stays null until the controller's first data-update callback publishes a source.
     */
    val contactList = MutableLiveData<ContactsDataSource?>()

    private var uiController: ICompanyContactUiController?
    private val delegate = CompanyContactsDelegate()

    init {
        // The delegate is declared above this block, so it is already constructed when it is
        // handed to the controller.
        uiController = ControllerFacade.createCompanyContactUi(delegate, contactType)
        // The !! throws if createCompanyContactUi returned null.
        uiController!!.loadCompanyContacts()
    }

    private fun updateContacts() {
        // When the controller has no view model yet, nothing is published.
        val model = uiController?.viewModel ?: return
        contactList.value = CompanyContactListSource(model)
    }

    override fun onCleared() {
        uiController?.onDestroy()
        super.onCleared()
    }

    private inner class CompanyContactsDelegate : ICompanyContactViewModelDelegate() {
        override fun onCompanyContactsListDataUpdate() {
            Logger2.log(TAG, "(CompanyListViewModel.kt:27) onCompanyContactsListDataUpdate Enter")
            updateContacts()
        }
    }

    /**
     * Every query is forwarded straight to the model with no caching, so reads reflect the model's
     * state at the time of the call.
     */
    private class CompanyContactListSource(private val model: ICompanyContactViewModel) : ContactsDataSource {
        override fun getRowCountInSection(i: Int): Int {
            return model.numberOfRowsInSection(i)
        }

        override fun getSectionCount(): Int {
            return model.numberOfSections()
        }

        override fun isIndexable(): Boolean {
            return model.shouldShowAZIndex()
        }

        override fun getItemAt(section: Int, row: Int): IContact? {
            return model.cellForRowAtIndex(section, row)
        }

        override fun getSections(): ArrayList<String>? {
            return model.sections()
        }

        override fun getCount(): Int {
            return model.getTotalCount()
        }
    }

    class CompanyListViewModelFactory(private val contactType: EContactQueryType) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Whatever class is requested, a CompanyListViewModel is returned.
            @Suppress("UNCHECKED_CAST")
            return CompanyListViewModel(contactType) as T
        }
    }
}
