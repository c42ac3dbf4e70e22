/*
 * Binds a shelf controller to a group and, once its model is ready, requests that group's shelf
 * items.
 */
package com.selvedex.message.shelf

import com.selvedex.core.IModelReadyCallback
import com.selvedex.core.IShelfUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade
import base.BaseView

class ShelfPresenter(private val uiView: BaseView) {
    private var controller: IShelfUiController = ControllerFacade.createShelfUi()
    private var readyCallback = ReadyCallback()

    fun initController(groupId: Long) {
        // The ready callback is wrapped together with the view before it is handed to the
        // controller.
        controller.initControllerById(groupId, CallbackWrappers.wrapModelReady(readyCallback, uiView))
    }

    inner class ReadyCallback : IModelReadyCallback() {
        override fun onReady() {
            controller.requestShelfItems(controller.group)
        }
    }
}
