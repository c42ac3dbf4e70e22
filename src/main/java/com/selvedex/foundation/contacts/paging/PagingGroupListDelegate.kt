/*
 * Asks the core controller for paging-group entries. Once they load, it wraps the controller's
 * view model in a PagingGroupViewModel and hands it to the view.
 */
package com.selvedex.foundation.contacts.paging

import com.selvedex.core.EContactQueryType
import com.selvedex.core.IGroupExtensionListViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class PagingGroupListDelegate(private val pagingGroupView: PagingGroupView) :
    IGroupExtensionListViewModelDelegate() {
    private val uiController =
        ControllerFacade.createGroupExtensionListUi(this, pagingGroupView)

    fun loadPagingGroups() {
        uiController.loadGroupExtensionList(EContactQueryType.PAGING_GROUP)
    }

    override fun onGroupExtensionLoaded() {
        pagingGroupView.updateViewModel(PagingGroupViewModel(uiController.viewModel))
    }
}
