/*
 * Exposes the device list and the result of an ERL request to the UI as LiveData, driving an
 * IDeviceListUiController created through ControllerFacade. The controller reports list changes to
 * the delegate, which republishes the controller's view model, and onCleared destroys the
 * controller.
 */
package com.selvedex.foundation.settings.emergencyaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selvedex.core.phone.telephony.IDeviceListDelegate
import com.selvedex.core.phone.telephony.IDeviceListUiController
import com.selvedex.core.phone.telephony.IDeviceListViewModel
import com.selvedex.core.phone.telephony.IRequestERLsCallback
import com.selvedex.foundation.app.platform.ControllerFacade

class DeviceListViewModel : ViewModel() {
    private val deviceListLiveData = MutableLiveData<IDeviceListViewModel>()
    fun getDeviceListLiveData(): LiveData<IDeviceListViewModel> = deviceListLiveData

    private val erlListResultLiveData = MutableLiveData<Pair<Boolean, Boolean>>()
    fun getErlListResultLiveData(): LiveData<Pair<Boolean, Boolean>> = erlListResultLiveData

    /**
     * Declared before uiController because property initializers run in order and this delegate is
     * passed to the controller's factory.
     */
    private val deviceListDelegate = object : IDeviceListDelegate() {
        override fun onDeviceListUpdated() {
            deviceListLiveData.value = uiController.viewModel
        }
    }

    private val uiController: IDeviceListUiController =
        ControllerFacade.createDeviceListUi(deviceListDelegate)

    /**
     * Runs after uiController is assigned, so loading starts as soon as the view model is created.
     */
    init {
        loadDeviceList()
    }

    fun loadDeviceList() {
        uiController.loadDeviceList()
    }

    fun requestErlList() {
        uiController.requestERLList(object : IRequestERLsCallback() {
            override fun onERLListArrived(success: Boolean, hasErl: Boolean) {
                erlListResultLiveData.value = Pair(success, hasErl)
            }
        })
    }

    override fun onCleared() {
        uiController.onDestroy()
    }
}
