/*
 * Connects the notes screen to the item-note controller. initWithGroupId starts the controller,
 * the ready callback asks it to load notes, and the delegate's list-update callback rebuilds the
 * NotesListModel, hands it to the view and refreshes whether posting is allowed. The same
 * NotesListModel instance is reused on every update.
 */
package com.selvedex.message.notes.list

import com.selvedex.core.ENoteActionStatus
import com.selvedex.core.ENoteDeleteStatus
import com.selvedex.core.IItemNoteUiController
import com.selvedex.core.IItemNoteViewModelDelegate
import com.selvedex.core.IModelReadyCallback
import com.selvedex.core.PermissionType
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class NotesPresenter(
    private val view: NotesView
) {
    private val viewModel = NotesListModel()
    private val delegate = ViewModelDelegate()
    private val readyCallback = ReadyCallback()
    private val uiController: IItemNoteUiController =
        ControllerFacade.createItemNoteUi(delegate, view)

    private fun updatePostPermission() {
        // The add control follows the group's TEAM_POST permission, which is rechecked on every
        // list update and group update.
        val canPost = uiController.group.hasPermission(PermissionType.TEAM_POST)
        view.setAddEnabled(canPost)
    }

    private fun pushViewModelToView() {
        view.bindViewModel(viewModel)
    }

    fun initWithGroupId(groupId: Long) {
        uiController.initControllerById(groupId, CallbackWrappers.wrapModelReady(readyCallback, view))
    }

    private inner class ReadyCallback : IModelReadyCallback() {
        override fun onReady() {
            uiController.loadNotes(uiController.itemNoteViewModel.group)
        }
    }

    private inner class ViewModelDelegate : IItemNoteViewModelDelegate() {
        override fun onItemNoteLockCallback(status: ENoteActionStatus?, locked: Boolean) {}
        override fun onItemNoteCreateCallback(status: ENoteActionStatus?) {}
        override fun onItemNoteUnlockCallback(status: ENoteActionStatus?) {}
        override fun onItemNoteDeleteCallback(status: ENoteDeleteStatus?, message: String?) {}
        override fun onItemNoteUpdateCallback(status: ENoteActionStatus?) {}

        override fun onItemNotesListDataUpdate() {
            // The index is rebuilt first so the adapter sees the new rows. The permission update
            // comes last because the fragment's choice of empty-state button and floating button
            // reads the adapter's emptiness.
            viewModel.rebuildIndex(uiController.itemNoteViewModel)
            pushViewModelToView()
            updatePostPermission()
        }

        override fun onGroupUpdate() {
            updatePostPermission()
        }
    }
}
