/*
 * Connects a LinksView to an item-link UI controller made by ControllerFacade. initController
 * starts that controller for a group, and the ready callback then loads the links of the view
 * model's group. Each data update that reaches the delegate is passed on to the view.
 */
package com.selvedex.message.links

import com.selvedex.core.IItemLinkUiController
import com.selvedex.core.IItemLinkViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.foundation.app.platform.CallbackWrappers

class LinksController(val linksView: LinksView) {
    inner class ItemLinksDelegate : IItemLinkViewModelDelegate() {
        override fun onItemLinksListDataUpdate() {
            linksView.onLinksUpdated(uiController.itemLinkViewModel)
        }
    }

    inner class ReadyCallback : IModelReadyCallback() {
        override fun onReady() {
            uiController.run {
                loadLinks(itemLinkViewModel.group)
            }
        }
    }

    private val delegate = ItemLinksDelegate()
    private val readyCallback = ReadyCallback()
    /**
     * Declared after delegate, because property initializers run in declaration order and delegate
     * must already exist when it is passed here.
     */
    private val uiController: IItemLinkUiController = ControllerFacade.createItemLinkUi(delegate, linksView)

    fun initController(groupId: Long) {
        uiController.initControllerById(groupId, CallbackWrappers.wrapModelReady(readyCallback, linksView))
    }
}
