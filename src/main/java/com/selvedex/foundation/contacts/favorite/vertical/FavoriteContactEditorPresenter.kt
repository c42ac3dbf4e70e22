/*
 * Connects the favorites editor view to a cloud favorite UI controller built by ControllerFacade.
 * User actions from the view reach the controller as edit-mode changes, delete marks, swaps, saves
 * and cancels. The controller calls back through the inner delegate, which pushes its current view
 * model to the view. Saving reports success or failure to the view through the inner action
 * callback.
 */
package com.selvedex.foundation.contacts.favorite.vertical

import com.selvedex.core.EContactQueryType
import com.selvedex.core.ICloudFavoriteActionCallback
import com.selvedex.core.ICloudFavoriteUiController
import com.selvedex.core.ICloudFavoriteViewModelDelegate
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class FavoriteContactEditorPresenter(private val view: FavoriteContactEditorView) {

    /**
     * Both callbacks have to be initialized before uiController, because properties initialize top
     * to bottom and the delegate is passed to the factory.
     */
    private val delegate = FavoriteViewModelDelegate()
    private val actionCallback = FavoriteActionCallback()
    private val uiController: ICloudFavoriteUiController = ControllerFacade.createCloudFavoriteUi(delegate, view)

    @JvmName("cancelEdit")
    fun cancelEdit() {
        // Pending changes are discarded first, then edit mode is switched off.
        uiController.cancelChange()
        setEditMode(false)
    }

    @JvmName("setEditMode")
    fun setEditMode(editMode: Boolean) {
        uiController.changeEditMode(editMode)
    }

    @JvmName("loadFavorites")
    fun loadFavorites(searchType: EContactQueryType) {
        uiController.loadCloudFavorite(searchType)
    }

    @JvmName("saveEdit")
    fun saveEdit() {
        uiController.saveChange(CallbackWrappers.wrapCloudFavoriteAction(actionCallback, view))
        // Edit mode is left right away; the save result arrives later through actionCallback.
        setEditMode(false)
    }

    fun markDelete(position: Int, isDelete: Boolean) {
        uiController.markDeleteStatus(position, isDelete)
    }

    fun moveItem(fromPosition: Int, toPosition: Int) {
        uiController.swapPosition(fromPosition, toPosition)
        view.onItemMoved(fromPosition, toPosition)
    }

    private inner class FavoriteViewModelDelegate : ICloudFavoriteViewModelDelegate() {
        override fun onCloudFavoriteUpdate() {
            val viewModel = uiController.viewModel
            if (viewModel != null) {
                view.updateViewModel(viewModel)
            }
        }
    }

    private inner class FavoriteActionCallback : ICloudFavoriteActionCallback() {
        override fun onFavoriteAdded(isAdded: Boolean) {
            // do nothing
        }

        override fun onFavoriteEdited(isEdited: Boolean) {
            if (isEdited) {
                view.onEditSucceeded()
            } else {
                view.onEditFailed()
            }
        }
    }
}
