/*
 * Connects a federation filter UI controller to an OfficeFilterListener by turning the
 * controller's items into OfficeFilterItem lists and a summary label. The controller is created
 * with this object as its delegate, and its status changes arrive through
 * onFederationFilterStatusUpdated. refreshFilterItems caches the latest list in selectedItems, and
 * every label check reads that cache, so a label is only meaningful after a refresh. Before any
 * refresh the cache is null, every check fails, and the label falls to the multiple-selected
 * string.
 */
package com.selvedex.foundation.contacts.common

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.core.IFederationFilterUiController
import com.selvedex.core.IFederationFilterViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class OfficeFilterViewModel(
    private val context: Context,
    private val officeFilterView: OfficeFilterListener
) : IFederationFilterViewModelDelegate() {

    private val filterUiController: IFederationFilterUiController =
        ControllerFacade.createFederationFilterUi(this, officeFilterView)

    private var selectedItems: ArrayList<OfficeFilterItem>? = null

    fun refreshIfNeeded() {
        if (filterUiController.shouldShowFederationFilter()) {
            showFilter()
        }
    }

    fun destroy() {
        filterUiController.onDestory()
    }

    fun applySelection(selectedIds: ArrayList<String>) {
        // The controller is updated first, then the cached items are changed in place, so the
        // label reflects the new ids without rebuilding the list from the controller.
        filterUiController.selectFederationFilter(selectedIds)
        // update internal model
        selectedItems?.forEach {
            it.selected = selectedIds.contains(it.id)
        }
        officeFilterView.onOfficeSelected(buildFilterLabel())
    }

    fun showFilter() {
        // Items are refreshed before the label is built, because buildFilterLabel reads the cache
        // that refreshFilterItems fills.
        officeFilterView.onFilterChanged(true, refreshFilterItems())
        officeFilterView.onOfficeSelected(buildFilterLabel())
    }

    override fun onFederationFilterStatusUpdated(enabled: Boolean) {
        officeFilterView.onFilterChanged(enabled, refreshFilterItems())
    }

    private fun refreshFilterItems(): ArrayList<OfficeFilterItem> {
        val items = ArrayList(
            filterUiController.federationFilterItems.map {
                OfficeFilterItem(it.id(), it.displayName(), it.selected())
            }
        )
        // Replaces the cache on every call, so applySelection and the label helpers always work on
        // the last list sent to the listener.
        selectedItems = items
        return items
    }

    private fun buildFilterLabel(): String {
        // Order matters: an empty list passes both isAllSelected and isNoneSelected, so checking
        // "all" first means an empty list shows "all". For example, three items with one selected
        // fail the first two checks and show that office's name.
        return when {
            isAllSelected() -> context.getString(R.string.all)
            isNoneSelected() -> context.getString(R.string.none_selected)
            isSingleSelected() -> context.getString(
                R.string.show_colon_filter, getSelectedOfficeNames()?.get(0)
            )

            else -> context.getString(R.string.multiple_selected)
        }
    }

    private fun isAllSelected(): Boolean {
        val selection = selectedItems ?: return false
        return selection.isEmpty() || selection.all { it.selected }
    }

    private fun isNoneSelected(): Boolean {
        val selection = selectedItems ?: return false
        return selection.isEmpty() || selection.none { it.selected }
    }

    private fun isSingleSelected(): Boolean {
        // A null cache compares null with 1, which is false.
        return selectedItems?.count { it.selected } == 1
    }

    private fun getSelectedOfficeNames(): List<String>? {
        return selectedItems?.filter { it.selected }?.map { it.name }
    }
}
