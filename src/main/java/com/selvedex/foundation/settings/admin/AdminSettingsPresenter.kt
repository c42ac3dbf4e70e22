/*
 * Connects an admin settings view to a controller from ControllerFacade. loadAdminItems asks the
 * controller to load, and the controller reports back through the delegate, which calls the view's
 * onItemsReady. The view then reads the items with getRcAdminItems.
 */
package com.selvedex.foundation.settings.admin

import com.selvedex.core.ERcAdminItem
import com.selvedex.core.IRcAdminSettingsUiController
import com.selvedex.core.IRcAdminSettingsViewModel
import com.selvedex.core.IRcAdminSettingsViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade
import java.util.ArrayList

class AdminSettingsPresenter(private val adminView: AdminView) {
    private val controller: IRcAdminSettingsUiController

    /**
     * Declared above the init block so it is already set when init passes it to the controller.
     */
    private val delegate: IRcAdminSettingsViewModelDelegate = object : IRcAdminSettingsViewModelDelegate() {
        override fun onRcAdminItemReady() {
            adminView.onItemsReady()
        }
    }

    private val model: IRcAdminSettingsViewModel?
        get() = controller.rcAmdinSettingsViewModel

    fun getRcAdminItems(): List<ERcAdminItem>? {
        val model: IRcAdminSettingsViewModel? = model
        // Null means there is no model or no items; three items give indices 0, 1 and 2, copied in
        // order.
        if (model != null && model.hasRcAdminItem()) {
            val itemsCount = model.getRcAdminItemsCount()
            val eItems = ArrayList<ERcAdminItem>(itemsCount)
            if (itemsCount > 0) {
                for (i in 0 until itemsCount) {
                    eItems.add(model.getRcAdminItemAtIndex(i))
                }
            }
            return eItems
        }
        return null
    }

    fun loadAdminItems() {
        controller.loadAllItems()
    }

    init {
        controller = ControllerFacade.createRcAdminSettingsUiController(delegate, adminView)
    }
}
