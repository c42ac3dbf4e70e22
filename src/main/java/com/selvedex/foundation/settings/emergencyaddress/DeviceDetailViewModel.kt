/*
 * Keeps one device's detail info in LiveData for a detail screen. loadDevice stores the id and,
 * unless it is -1, fetches the details right away from the controller. After that, the delegate's
 * update callback re-reads the details for whatever id was stored last. The controller belongs to
 * this view model and is destroyed in onCleared.
 */
package com.selvedex.foundation.settings.emergencyaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.phone.telephony.IDeviceDetailDelegate
import com.selvedex.core.phone.telephony.IDeviceDetailUiController
import com.selvedex.core.phone.telephony.IDeviceInfo
import com.selvedex.foundation.app.platform.ControllerFacade

class DeviceDetailViewModel : ViewModel() {
    private val deviceInfoLiveData: MutableLiveData<IDeviceInfo> = MutableLiveData()

    /**
     * -1 means no device. loadDevice skips the fetch for it, but an update callback still queries
     * the controller with -1.
     */
    private var deviceId: Long = -1L

    /**
     * Declared before the controller because property initializers run in order, so it must
     * already exist when it is passed to createDeviceDetailUi.
     */
    private val delegate = object : IDeviceDetailDelegate() {
        override fun onDeviceDetailUpdated() {
            deviceInfoLiveData.value = deviceDetailUiController.getDeviceDetailInfoById(deviceId)
        }
    }

    private val deviceDetailUiController: IDeviceDetailUiController =
        ControllerFacade.createDeviceDetailUi(delegate)

    fun getDeviceInfoLiveData(): LiveData<IDeviceInfo> = deviceInfoLiveData

    fun loadDevice(deviceId: Long) {
        this.deviceId = deviceId

        if (deviceId != -1L) {
            deviceInfoLiveData.value = deviceDetailUiController.getDeviceDetailInfoById(deviceId)
        }
    }

    /**
     * Ties the controller's teardown to the view model's lifecycle.
     */
    override fun onCleared() = deviceDetailUiController.onDestroy()
}
