/*
 * Loads, edits, adds and deletes emergency addresses for one device through an
 * IEditEmergencyAddressUiController, publishing the shown address, edit results and ERL action
 * results as LiveData. One of loadEditAddress or loadPersonalErl must run first to create the
 * controller; until then every other method does nothing or returns an empty list or false.
 * Results arrive through lazily built callbacks that write into the matching LiveData.
 */
package com.selvedex.foundation.settings.emergencyaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.selvedex.core.phone.telephony.EEAEditAddressType
import com.selvedex.core.phone.telephony.EEAEditResultType
import com.selvedex.core.phone.telephony.IERLActionCallback
import com.selvedex.core.phone.telephony.IEditEmergencyAddressUiController
import com.selvedex.core.phone.telephony.IEmergencyAddressInfo
import com.selvedex.core.phone.telephony.IUpdateEmergencyAddressCallback
import com.selvedex.foundation.app.platform.ControllerFacade

class EmergencyAddressViewModel2 : ViewModel() {
    private val addressInfoLiveData = MutableLiveData<IEmergencyAddressInfo>()
    val addressInfo: LiveData<IEmergencyAddressInfo>
        get() = addressInfoLiveData

    private val editResultLiveData = MutableLiveData<EEAEditResultType>()
    val editResult: LiveData<EEAEditResultType>
        get() = editResultLiveData

    private val erlActionResultLiveData = MutableLiveData<Pair<Boolean, String>>()
    val erlActionResult: LiveData<Pair<Boolean, String>>
        get() = erlActionResultLiveData

    private var uiController: IEditEmergencyAddressUiController? = null
    /**
     * -1 means no device; loadEditAddress with -1 leaves the controller unset, and
     * loadEmptyAddress then does nothing.
     */
    private var deviceId: Long = -1L

    /**
     * Built on first update and reused for every later one.
     */
    private val updateCallback by lazy {
        object : IUpdateEmergencyAddressCallback() {
            override fun onEmergencyAddressEdited(type: EEAEditResultType) {
                editResultLiveData.value = type
            }
        }
    }

    /**
     * Added, deleted and edited results all go to the same LiveData, so an observer sees only
     * success and error code, not which action ran.
     */
    private val erlCallback by lazy {
        object : IERLActionCallback() {
            override fun onERLAdded(success: Boolean, errorCode: String) {
                erlActionResultLiveData.value = Pair(success, errorCode)
            }

            override fun onERLDeleted(success: Boolean, errorCode: String) {
                erlActionResultLiveData.value = Pair(success, errorCode)
            }

            override fun onERLEdited(success: Boolean, errorCode: String) {
                erlActionResultLiveData.value = Pair(success, errorCode)
            }
        }
    }

    fun loadEditAddress(deviceId: Long, providedERL: Boolean) {
        this.deviceId = deviceId
        if (deviceId != -1L) {
            // For example, loadEditAddress(42, true) uses PROVIDE_ANOTHER_LOCATION and publishes
            // an empty address with an empty country, while false publishes the device's current
            // address.
            val editType: EEAEditAddressType = if (providedERL) {
                EEAEditAddressType.PROVIDE_ANOTHER_LOCATION
            } else {
                EEAEditAddressType.EDIT_DEVICE_EMERGENCY_ADDRESS
            }

            uiController =
                ControllerFacade.createEditEmergencyAddressUi(deviceId, editType)

            addressInfoLiveData.value = if (providedERL) {
                uiController?.getEmptyEmergencyAddressInfo("")
            } else {
                uiController?.emergencyAddressInfo
            }
        }
    }

    fun loadEmptyAddress(country: String) {
        // Depends on the deviceId set by an earlier load; it replaces the shown address with an
        // empty one for the given country.
        if (deviceId != -1L) {
            addressInfoLiveData.value = uiController?.getEmptyEmergencyAddressInfo(country)
        }
    }

    fun updateAddress(addressInfo: IEmergencyAddressInfo) {
        uiController?.updateEmergencyAddressInfo(addressInfo, updateCallback)
    }

    fun loadPersonalErl(deviceId: Long, erlId: String?) {
        this.deviceId = deviceId
        // Unlike loadEditAddress, this creates the controller for any deviceId, including -1.
        uiController = ControllerFacade.createEditEmergencyAddressUi(deviceId, EEAEditAddressType.PROVIDE_ANOTHER_LOCATION)
        // A null erlId starts a new empty ERL; otherwise the stored one with that id is shown.
        if (erlId == null) {
            addressInfoLiveData.value = uiController?.getEmptyEmergencyAddressInfo("")
        } else {
            addressInfoLiveData.value = uiController?.getPersonalERLById(erlId)
        }
    }

    fun updatePersonalErl(addressInfo: IEmergencyAddressInfo) {
        uiController?.updatePersonalERL(addressInfo, erlCallback)
    }

    fun addPersonalErl(addressInfo: IEmergencyAddressInfo) {
        uiController?.addPersonalERL(addressInfo, erlCallback)
    }

    fun deletePersonalErl(erlId: String?) {
        uiController?.deletePersonalERL(erlId, erlCallback)
    }

    /**
     * Returns a new empty list when no controller exists, so callers cannot tell that apart from a
     * controller with no countries.
     */
    fun getCountryNames(): ArrayList<String> {
        return uiController?.countryNameList ?: ArrayList()
    }

    fun getStateNames(countryName: String): ArrayList<String> {
        return uiController?.getStateNameList(countryName) ?: ArrayList()
    }

    fun isPostalCodeValid(countryName: String, code: String): Boolean {
        return uiController?.isPostalCodeValid(countryName, code) ?: false
    }

    fun isErlOccupied(erlId: String?): Boolean {
        return uiController?.isERLOccupied(erlId) ?: false
    }

    override fun onCleared() {
        uiController?.onDestroy()
    }
}
