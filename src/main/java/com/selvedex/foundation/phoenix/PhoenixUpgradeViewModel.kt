/*
 * Publishes the outcome of an admin upgrade notification as LiveData. notifyAdminForUpgrade2 hands
 * a lazily created callback to a lazily created controller, and the callback writes the outcome
 * into notificationResult. onCleared destroys the controller.
 */
package com.selvedex.foundation.phoenix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IPhoenixUpgradeCallback
import com.selvedex.core.IPhoenixUpgradeUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class PhoenixUpgradeViewModel : ViewModel() {

    private val notificationResult = MutableLiveData<Boolean>()

    val notificationResultLiveData: LiveData<Boolean>
        get() = notificationResult

    private val controller: IPhoenixUpgradeUiController by lazy {
        ControllerFacade.createPhoenixUpgradeUi()
    }

    private val callback: IPhoenixUpgradeCallback by lazy {
        UpgradeCallback()
    }

    fun notifyAdminForUpgrade2() {
        controller.notifyAdminForUpgrade(callback)
    }

    override fun onCleared() {
        controller.onDestroy()
    }

    private inner class UpgradeCallback : IPhoenixUpgradeCallback() {
        override fun onNotificationComplete(isComplete: Boolean) {
            // Assigning value rather than using postValue requires this callback to run on the
            // main thread.
            notificationResult.value = isComplete
        }
    }
}
