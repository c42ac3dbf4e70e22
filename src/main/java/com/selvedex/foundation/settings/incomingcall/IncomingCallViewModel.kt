/*
 * Exposes the call forwarding ring order list to the UI through LiveData, backed by a controller
 * built with this class's delegate. When the controller reports an update, the delegate copies the
 * ringing mode and the sort and delete permissions, then republishes the rules. setEditMode also
 * republishes, choosing which controller list to show. Edits such as marking, swapping and saving
 * go straight to the controller, which is released in onCleared.
 */
package com.selvedex.foundation.settings.incomingcall

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ERingingMode
import com.selvedex.core.ICallForwardingListDelegate
import com.selvedex.core.ICallForwardingListUiController
import com.selvedex.core.ICallForwardingListUpdateCallback
import com.selvedex.core.IForwardingNumberRule
import com.selvedex.core.IRingingModeSetCallback
import com.selvedex.foundation.app.platform.ControllerFacade

class IncomingCallViewModel : ViewModel() {
    private val ringingMode = MutableLiveData<ERingingMode>()
    private val forwardingRules = MutableLiveData<List<IForwardingNumberRule>>()
    private val canSort = MutableLiveData<Boolean>()
    private val canDelete = MutableLiveData<Boolean>()
    /**
     * Held as a plain field, so observers only see a change through forwardingRules after
     * updateRules runs.
     */
    private var editMode = RingOrderMode.NORMAL

    private val delegate = object : ICallForwardingListDelegate() {
        override fun onRingingOrderListUpdated() {
            // LiveData.value must be set on the main thread, so the controller has to invoke this
            // delegate there.
            ringingMode.value = uiController.getRingingMode()
            canSort.value = uiController.canSortRules()
            canDelete.value = uiController.canDeleteRules()

            updateRules()
        }
    }

    private val uiController: ICallForwardingListUiController = ControllerFacade.createCallForwardingListUi(delegate)

    fun getCanDelete(): LiveData<Boolean> {
        return canDelete
    }

    fun getCanSort(): LiveData<Boolean> {
        return canSort
    }

    fun getForwardingRules(): LiveData<List<IForwardingNumberRule>> {
        return forwardingRules
    }

    fun getRingingMode(): LiveData<ERingingMode> {
        return ringingMode
    }

    override fun onCleared() {
        super.onCleared()
        uiController.onDestroy()
    }

    fun hasRulesSelectedForDelete(): Boolean {
        return uiController.getViewModel().hasSelectedForDelete()
    }

    fun isMarkedForDelete(id: Long?): Boolean {
        // A null id is passed on as 0L, the same as in setMarkedForDelete.
        return uiController.getViewModel().isMarkedAsDelete(id ?: 0L)
    }

    fun loadRingingOrderList() {
        uiController.loadRingingOrderList()
    }

    fun setMarkedForDelete(id: Long?, markedForDelete: Boolean) {
        uiController.markDeleteStatus(id ?: 0L, markedForDelete)
    }

    fun saveChanges(callback: ICallForwardingListUpdateCallback) {
        uiController.saveChange(callback)
    }

    fun setEditMode(mode: RingOrderMode) {
        editMode = mode
        // Both SORT and DELETE switch the controller into editing; only NORMAL leaves it off.
        uiController.setEditMode(mode != RingOrderMode.NORMAL)

        updateRules()
    }

    fun setRingingMode(mode: ERingingMode, callback: IRingingModeSetCallback) {
        uiController.setRingingMode(mode, callback)
    }

    fun swapPosition(fromPosition: Int, toPosition: Int) {
        uiController.swapPosition(fromPosition, toPosition)
    }

    /**
     * DELETE narrows the editable list to rules whose canDelete() is true; for example, three
     * editable rules with one undeletable show two.
     */
    private fun getRulesForMode(): List<IForwardingNumberRule> {
        return when (editMode) {
            RingOrderMode.NORMAL -> uiController.getViewModel().displayDataList
            RingOrderMode.SORT -> uiController.getViewModel().editableDataList
            RingOrderMode.DELETE -> uiController.getViewModel().editableDataList.filter { it.canDelete() }
        }
    }

    private fun updateRules() {
        forwardingRules.value = getRulesForMode()
    }
}
