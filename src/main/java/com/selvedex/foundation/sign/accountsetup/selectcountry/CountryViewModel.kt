/*
 * Holds the country list controller and exposes its list and the user's selection as LiveData.
 * init must be called before loadCountries and before the model is cleared.
 */
package com.selvedex.foundation.sign.accountsetup.selectcountry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ICountryUiController
import com.selvedex.core.ICountryViewModel
import com.selvedex.core.ISignInCountryInfo

class CountryViewModel : ViewModel() {
    private lateinit var uiController: ICountryUiController
    private val countriesLiveData = MutableLiveData<ICountryViewModel>()
    /**
     * Exposed as MutableLiveData so the adapter can post the tapped country into it.
     */
    private val selectedCountryLiveData = MutableLiveData<ISignInCountryInfo>()

    fun init() {
        uiController = ICountryUiController.create()
    }

    fun loadCountries() {
        // Uses postValue, so observers get the list later on the main thread, not during this
        // call.
        countriesLiveData.postValue(uiController.countryViewModel)
    }

    fun getCountries(): LiveData<ICountryViewModel> {
        return countriesLiveData
    }

    fun getSelectedCountry(): MutableLiveData<ISignInCountryInfo> {
        return selectedCountryLiveData
    }

    /**
     * Releases the controller created in init when the owning activity is finished for good.
     */
    override fun onCleared() {
        uiController.onDestroy()
    }
}
