/*
 * Connects the emergency response location controller to LiveData for the location list screen.
 * Load and search requests go to the controller, and their results come back through the delegate.
 * The delegate publishes either the full list with the personal counts and the invalid flag, or a
 * search result paired with its keyword. Address edits report through a callback into
 * editResultLiveData. Each instance creates its own controller with the given account id and
 * destroys it in onCleared.
 */
package com.selvedex.foundation.settings.emergencyaddress

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.phone.telephony.EEAEditResultType
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiController
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationUiControllerDelegate
import com.selvedex.core.phone.telephony.IEmergencyResponseLocationViewModel
import com.selvedex.core.phone.telephony.IUpdateEmergencyAddressCallback
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * Made with no account id (a banner asks the host's default factory), it follows the selected location of no one
 * device (-1, as a screen opened with no device id passes).
 */
class EmergencyAddressViewModel(accountId: Long = -1L) : ViewModel() {
    /**
     * Declared before the controller because initializers run in order, so the delegate must exist
     * when it is passed to createEmergencyResponseLocationUi.
     */
    private val delegate = object : IEmergencyResponseLocationUiControllerDelegate() {
        override fun onERLListUpdated() {
            locationsLiveData.value = emergencyResponseLocationUiController.viewModel
            // Publishes (current, max) personal location counts. For example, 2 personal locations
            // with a limit of 5 gives Pair(2, 5).
            countLiveData.value = Pair(
                emergencyResponseLocationUiController.currentPersonalERLCounts(),
                emergencyResponseLocationUiController.maxPersonalERLcounts()
            )
            invalidLiveData.value = emergencyResponseLocationUiController.isSelectedERLInvalid
        }

        override fun onSearchResult(keyword: String) {
            // An empty keyword means the search was cleared, so the full list goes back to
            // locationsLiveData. A non-empty keyword is paired with its result so observers can
            // tell which query the result answers.
            if (keyword.isEmpty()) {
                locationsLiveData.value = emergencyResponseLocationUiController.viewModel
            } else {
                searchLiveData.value = Pair(keyword, emergencyResponseLocationUiController.viewModel)
            }
        }
    }

    private val emergencyResponseLocationUiController: IEmergencyResponseLocationUiController =
        ControllerFacade.createEmergencyResponseLocationUi(
            accountId,
            delegate
        )

    /**
     * Lazy, so one callback object is built on the first updateAddress call and reused for every
     * later edit.
     */
    private val editCallback: IUpdateEmergencyAddressCallback by lazy {
        object : IUpdateEmergencyAddressCallback() {
            override fun onEmergencyAddressEdited(resultType: EEAEditResultType?) {
                // A null result is reported as UNKNOWNERROR, so observers always receive a
                // non-null value.
                editResultLiveData.value = resultType ?: EEAEditResultType.UNKNOWNERROR
            }
        }
    }

    private val locationsLiveData: MutableLiveData<IEmergencyResponseLocationViewModel> =
        MutableLiveData()
    private val searchLiveData: MutableLiveData<Pair<String, IEmergencyResponseLocationViewModel>> =
        MutableLiveData()
    private val countLiveData: MutableLiveData<Pair<Int, Int>> = MutableLiveData()
    private val editResultLiveData: MutableLiveData<EEAEditResultType> = MutableLiveData()
    private val invalidLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun getLocationsLiveData(): LiveData<IEmergencyResponseLocationViewModel> = locationsLiveData

    fun getInvalidLiveData(): LiveData<Boolean> = invalidLiveData

    fun getCountLiveData(): LiveData<Pair<Int, Int>> = countLiveData

    fun getEditResultLiveData(): LiveData<EEAEditResultType> = editResultLiveData

    fun getSearchLiveData(): LiveData<Pair<String, IEmergencyResponseLocationViewModel>> =
        searchLiveData

    override fun onCleared() {
        super.onCleared()
        emergencyResponseLocationUiController.onDestroy()
    }

    /**
     * Public is always included. Private is added after it only when the new calling framework
     * permission is on.
     */
    fun getSectionTypes(): ArrayList<String> {
        return if (EmergencyAddressHelper.isNewCallingFrameworkEnabled()) {
            arrayListOf(
                AddressType.Public.name,
                AddressType.Private.name
            )
        } else {
            arrayListOf(AddressType.Public.name)
        }
    }

    fun loadLocations() {
        // Results arrive later through onERLListUpdated, not as a return value.
        emergencyResponseLocationUiController.loadEmergencyResponseLocations(getSectionTypes())
    }

    /**
     * Requests the Private section alone, regardless of the calling framework permission.
     */
    fun loadPrivateLocations() {
        emergencyResponseLocationUiController.loadEmergencyResponseLocations(
            arrayListOf(AddressType.Private.name)
        )
    }

    fun updateAddress(locationId: String) {
        emergencyResponseLocationUiController.updateEmergencyAddressInfo(
            locationId,
            editCallback
        )
    }

    /**
     * Searches the same sections as loadLocations. The outcome arrives through onSearchResult.
     */
    fun searchLocations(keyword: String) {
        emergencyResponseLocationUiController.searchEmergencyResponseLocations(
            getSectionTypes(),
            keyword
        )
    }

    /**
     * Factory that lets a caller supply an account id, since the default construction uses -1.
     */
    class ViewModelFactory(private val accountId: Long) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return EmergencyAddressViewModel(accountId) as T
        }
    }
}
