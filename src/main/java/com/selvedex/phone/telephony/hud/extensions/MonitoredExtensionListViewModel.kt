/*
 * Exposes the monitored-extension list to UI code as LiveData. Each public method forwards to a UI
 * controller. The controller reports back through an inner delegate, which writes the list, the
 * active-call count and the save result into the backing fields. The controller is created once in
 * the init block and released in onCleared, so this ViewModel owns its lifetime.
 */
package com.selvedex.phone.telephony.hud.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IMonitoredUserExtensionListDelegate
import com.selvedex.core.IMonitoredUserExtensionListUiController
import com.selvedex.core.IMonitoredUserExtensionListViewModel

class MonitoredExtensionListViewModel : ViewModel() {
    private val extensionListData = MutableLiveData<IMonitoredUserExtensionListViewModel>()
    private val activeCallsCountData = MutableLiveData<Int>()
    private val listUpdatedData = MutableLiveData<Boolean>()
    private val delegateLazy = lazy { MonitoredExtensionListDelegate() }
    private lateinit var uiController: IMonitoredUserExtensionListUiController

    /**
     * delegateLazy must stay declared above this block, because initializers run in source order
     * and getDelegate would otherwise read an uninitialized field.
     */
    init {
        uiController = IMonitoredUserExtensionListUiController.create(getDelegate())
    }

    private fun getDelegate() = delegateLazy.value

    val extensionListLiveData: LiveData<IMonitoredUserExtensionListViewModel> = extensionListData

    val activeCountLiveData: LiveData<Int> = activeCallsCountData

    fun getListUpdatedLiveData(): LiveData<Boolean> = listUpdatedData

    fun loadExtensionList() {
        uiController.loadMonitoredExtensionList()
    }

    fun setEditMode(isEdit: Boolean) {
        uiController.setEditMode(isEdit)
    }

    fun refreshExtensionList() {
        uiController.refreshMonitoredExtensionList()
    }

    fun searchExtensions(keyword: String) {
        uiController.searchUserExtensions(keyword)
    }

    fun swapPosition(from: Int, to: Int) {
        uiController.swapPosition(from, to)
    }

    fun markDeleteStatus(extensionId: String, isAdded: Boolean) {
        uiController.markDeleteStatus(extensionId, isAdded)
    }

    fun isExtensionListModified(): Boolean = uiController.isExtensionListMoidfied()

    fun addMonitoredExtensions(extensions: ArrayList<String>) {
        uiController.addMonitoredUserExtensionsToServer(extensions)
    }

    fun saveChanges() {
        uiController.saveChange()
    }

    fun getCanAddNewExtensionNum(): Int = uiController.canAddNewExtensionNum()

    fun getMonitoredExtensionCount(): Int = uiController.getMonitoredExtensionIds().size

    fun getMonitoredExtensionContactIds(): ArrayList<Long> {
        return uiController.getMonitoredExtensionContactIds()
    }

    /**
     * Releases the controller this ViewModel created, before the base cleanup runs.
     */
    override fun onCleared() {
        uiController.onDestroy()
        super.onCleared()
    }

    /**
     * The class is inner so its callbacks can reach the outer LiveData fields and uiController. It
     * assigns value directly, which LiveData permits only on the main thread.
     */
    private inner class MonitoredExtensionListDelegate : IMonitoredUserExtensionListDelegate() {
        override fun onListDataUpdate() {
            // The list content is pulled from the controller rather than passed in through the
            // callback.
            extensionListData.value = uiController.getViewModel()
        }

        override fun onAddedExtensionActiveCallsUpdated(updated: Boolean) {
        }

        override fun onActiveCallsUpdate(counts: Int) {
            activeCallsCountData.value = counts
        }

        override fun onUpdateMonitoredUserExtensionListCompleted(isSuccessful: Boolean) {
            listUpdatedData.value = isSuccessful
        }
    }
}
