/*
 * Exposes the parked call count to the UI as LiveData. The controller from ControllerFacade is
 * created lazily with a delegate whose only active callback pushes new counts into callCount,
 * while refreshCount pulls the current count directly. Both set MutableLiveData.value, so they
 * must run on the main thread. Calling destroy before any refresh still creates the controller in
 * order to destroy it.
 */
package com.selvedex.phone.telephony.parklocation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.IMonitoredParkLocationInfoDelegate
import com.selvedex.core.IMonitoredParkLocationInfoUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class ParkedCallCountViewModel {
    private val callCount: MutableLiveData<Int> = MutableLiveData()

    private val delegate: IMonitoredParkLocationInfoDelegate by lazy {
        object : IMonitoredParkLocationInfoDelegate() {
            override fun onParkedCallAlertsSettingUpdated(
                isPushNotificationEnabled: Boolean,
                isBadgeEnabled: Boolean
            ) {
                // do nothing.
            }

            override fun onMonitoredParkLocationListAvailableUpdate(isAvailable: Boolean) {
                // do nothing.
            }

            override fun onParkedCallCountUpdate(count: Int) {
                callCount.value = count
            }
        }
    }

    private val uiController: IMonitoredParkLocationInfoUiController by lazy {
        ControllerFacade.createMonitoredParkLocationInfoUi(delegate)
    }

    /**
     * Read-only view of callCount. It holds no value until the first refreshCount call or count
     * callback.
     */
    val count: LiveData<Int> = callCount

    fun destroy() {
        uiController.onDestroy()
    }

    /**
     * Refresh parked call count
     */
    fun refreshCount() {
        callCount.value = uiController.currentParkedCallCount
    }
}
