/*
 * Loads a conversation's files in three steps. initialize asks the UI controller to set itself up
 * for the id, and the model-ready callback then requests files for the controller's group. Each
 * data update reloads the local ItemFileListAdapter and hands it to the view. The same adapter
 * instance is passed on every update.
 */
package com.selvedex.message.files.list

import com.selvedex.core.IItemFileUiController
import com.selvedex.core.IItemFileViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * FilesPresenter.kt.
 * Presenter for view files.
 */

class FilesPresenter internal constructor(private val view: FilesView) {

    private val viewModel: ItemFileListAdapter = ItemFileListAdapter()
    private val itemFileDelegate = ItemFileDelegate()
    private val modelReadyDelegate = ModelReadyDelegate()
    /**
     * The controller is built with the update delegate, so onItemFileListDataUpdate is the path by
     * which loaded files return.
     */
    private val uiController: IItemFileUiController = ControllerFacade.createItemFileUi(
        itemFileDelegate, view
    )

    /**
     * Should be called after presenter is created.
     * @param conversationId conversation id for the related conversation
     */
    fun initialize(conversationId: Long) {
        // The ready callback is wrapped together with the view before being passed to the
        // controller.
        uiController.initControllerById(
            conversationId, CallbackWrappers.wrapModelReady(modelReadyDelegate, view)
        )
    }

    /**
     * Update the view model for the view.
     */
    private fun notifyViewModelReady() {
        view.onFilesViewModelReady(viewModel)
    }

    private inner class ModelReadyDelegate : IModelReadyCallback() {
        override fun onReady() {
            // Loads files for the group held by the controller's own view model, not the id given
            // to initialize.
            uiController.loadFiles(uiController.itemFileViewModel.group)
        }
    }

    private inner class ItemFileDelegate : IItemFileViewModelDelegate() {
        override fun onItemFileListDataUpdate() {
            // The reload happens before the view is notified, so the view receives the updated
            // data.
            viewModel.reload(uiController.itemFileViewModel)

            notifyViewModelReady()
        }
    }
}
