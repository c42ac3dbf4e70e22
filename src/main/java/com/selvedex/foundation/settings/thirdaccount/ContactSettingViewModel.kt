/*
 * Exposes the default contact saving location as LiveData. The ViewModel builds a contact-setting
 * controller through ControllerFacade, passing in its inner delegate. The delegate's callback is
 * the only later writer of the LiveData. saveDefaultSavingLocation only forwards to the
 * controller, so observers see the new value only once the delegate is called back. onCleared
 * destroys the controller.
 */
package com.selvedex.foundation.settings.thirdaccount

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.IContactSettingDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class ContactSettingViewModel : ViewModel() {
    private val savingLocationLiveData = MutableLiveData<EContactSourceType>()
    private val savingLocationDelegate: SavingLocationDelegate = SavingLocationDelegate()
    /**
     * Properties initialize in declaration order, so the delegate exists before the controller and
     * the controller exists before the init block queries it.
     */
    private val contactSettingUiController =
        ControllerFacade.createContactSettingUi(savingLocationDelegate)

    init {
        savingLocationLiveData.value = getDefaultSavingLocation()
    }

    override fun onCleared() {
        contactSettingUiController.onDestroy()
        super.onCleared()
    }

    fun getSavingLocationLiveData(): LiveData<EContactSourceType> {
        return savingLocationLiveData
    }

    fun saveDefaultSavingLocation(defaultSavingLocation: EContactSourceType) {
        contactSettingUiController.setDefaultSavingLocation(defaultSavingLocation)
    }

    fun getAvailableSavingLocations(): ArrayList<EContactSourceType> {
        return contactSettingUiController.availableSavingLocations
    }

    fun getDefaultSavingLocation(): EContactSourceType {
        return contactSettingUiController.defaultSavingLocation
    }

    inner class SavingLocationDelegate : IContactSettingDelegate() {
        override fun onDefaultSavingLocationUpdate(type: EContactSourceType?) {
            // A null type is mapped to NONE, so observers never receive null from this path.
            // Assigning value uses setValue, which must run on the main thread.
            savingLocationLiveData.value = type ?: EContactSourceType.NONE
        }
    }
}
