/*
 * Exposes the business mobile number as LiveData, formatted for display. The number is read once
 * at construction and again each time the profile-number controller reports a change through its
 * delegate. Clearing the ViewModel destroys that controller.
 */
package com.selvedex.foundation.sign.welcome

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.IProfileNumberDelegate
import com.selvedex.core.IProfileNumberUiController
import com.selvedex.core.phone.telephony.ICarrierNumberUiController
import com.selvedex.foundation.app.platform.ControllerFacade

/**
 * A ViewModel provides Business Phone number.
 */
class BusinessNumberViewModel : ViewModel() {

    private val businessNumber: MutableLiveData<String> = MutableLiveData()
    private val delegate = object : IProfileNumberDelegate() {
        override fun onProfileNumberChanged() {
            businessNumber.value = formatNumber(uiController.businessMobileNumber())
        }
    }
    private val uiController: IProfileNumberUiController = IProfileNumberUiController.create(delegate)
    /**
     * Declared before the init block because property initializers and init run in source order,
     * and init already calls formatNumber, which needs this controller.
     */
    private val carrierNumberUiController: ICarrierNumberUiController = ControllerFacade.createCarrierNumberUi()

    init {
        businessNumber.value = formatNumber(uiController.businessMobileNumber())
    }

    /**
     * An empty number is returned unchanged without calling the carrier formatter.
     */
    private fun formatNumber(number: String) = if (number.isNotEmpty()) {
        carrierNumberUiController.formatNumber(number)
    } else {
        number
    }

    fun getBusinessNumber(): LiveData<String> {
        return businessNumber
    }

    override fun onCleared() {
        uiController.onDestroy()
        super.onCleared()
    }
}
