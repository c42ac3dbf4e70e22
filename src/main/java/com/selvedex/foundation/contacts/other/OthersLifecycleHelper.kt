/*
 * Creates a group extension list controller whose delegate, on every load callback, wraps the
 * controller's current view model in a new OthersContactViewModel and passes it to the view.
 * Nothing loads until start() asks for all contacts.
 */
package com.selvedex.foundation.contacts.other

import com.selvedex.core.EContactQueryType
import com.selvedex.core.IGroupExtensionListUiController
import com.selvedex.core.IGroupExtensionListViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Loads the group extensions once start() is called and hands every update to the view.
 */
class OthersLifecycleHelper(private val view: OthersContactsView) {
    private val delegate: IGroupExtensionListViewModelDelegate = object : IGroupExtensionListViewModelDelegate() {
        override fun onGroupExtensionLoaded() {
            view.updateContacts(OthersContactViewModel(controller.viewModel))
        }
    }

    /**
     * The delegate is declared above because Kotlin initializes properties in order; declared
     * below, it would still be null when passed here.
     */
    private val controller: IGroupExtensionListUiController = ControllerFacade.createGroupExtensionListUi(delegate, view)

    fun start() {
        controller.loadGroupExtensionList(EContactQueryType.ALL_CONTACT)
    }
}
