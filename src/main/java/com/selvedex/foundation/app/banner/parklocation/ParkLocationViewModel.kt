/*
 * Bridges a park-location controller to LiveData for the banner. The controller is created lazily
 * with a delegate. Each delegate callback receives one half of the status and reads the other half
 * back from the controller, so every emitted pair is complete. refreshParkedCallStatus pulls both
 * halves at once, and onCleared destroys the controller.
 */
package com.selvedex.foundation.app.banner.parklocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.IMonitoredParkLocationInfoDelegate
import com.selvedex.core.IMonitoredParkLocationInfoUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class ParkLocationViewModel : ViewModel() {

    // first: 停车alerts 是否开启, second: 停车通话的数量，数量为0则不展示banner
    private val mutableParkedCallStatus = MutableLiveData<Pair<Boolean, Int>>()
    val parkedCallStatus: LiveData<Pair<Boolean, Int>>
        get() = mutableParkedCallStatus

    /**
     * The callbacks read parkLocationInfoUiController, which is itself built from this delegate.
     * Both are lazy, so neither exists until the controller is first used.
     */
    private val delegate by lazy {
        object : IMonitoredParkLocationInfoDelegate() {
            override fun onParkedCallAlertsSettingUpdated(settingEnabled: Boolean, peEnabled: Boolean) {
                // The first value of the pair is the peEnabled flag, paired with the controller's
                // current count.
                mutableParkedCallStatus.value = Pair(peEnabled, parkLocationInfoUiController.getCurrentParkedCallCount())
            }

            override fun onParkedCallCountUpdate(count: Int) {
                mutableParkedCallStatus.value = Pair(parkLocationInfoUiController.getParkedCallAlertsStatus(), count)
            }

            override fun onMonitoredParkLocationListAvailableUpdate(isAvailable: Boolean) {
            }
        }
    }

    private val parkLocationInfoUiController: IMonitoredParkLocationInfoUiController by lazy {
        ControllerFacade.createMonitoredParkLocationInfoUi(delegate)
    }

    fun refreshParkedCallStatus() {
        // LiveData's value setter must be called on the main thread.
        mutableParkedCallStatus.value = Pair(
            parkLocationInfoUiController.getParkedCallAlertsStatus(), parkLocationInfoUiController.getCurrentParkedCallCount()
        )
    }

    override fun onCleared() {
        parkLocationInfoUiController.onDestroy()
        super.onCleared()
    }

    class ParkLocationViewModelFactory : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ParkLocationViewModel; the cast holds only when
         * that class is requested, as the banner does.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ParkLocationViewModel() as T
        }
    }
}
