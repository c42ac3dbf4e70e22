package com.selvedex.foundation.contacts.common

import base.BaseView

interface OfficeFilterListener : BaseView {
    /**
     * Gets called when a particular office is selected.
     */
    fun onOfficeSelected(officeId: String)

    /**
     * @param isAllSelected True when all items are selected
     * @param selectedItems List of selected items
     */
    fun onFilterChanged(isAllSelected: Boolean, selectedItems: ArrayList<OfficeFilterItem>)
}
