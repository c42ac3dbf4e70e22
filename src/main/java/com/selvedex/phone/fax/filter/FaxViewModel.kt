package com.selvedex.phone.fax.filter

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.selvedex.phone.fax.FaxBadgeUseCase
import com.selvedex.phone.fax.FaxFilterType

/**
 * The fax page's filter badge counts and failed-fax state, from the fax badge use case.
 */
class FaxViewModel : ViewModel() {
    private val badgeUseCase = FaxBadgeUseCase()

    fun filterCounts(): LiveData<HashMap<FaxFilterType, Int>> = badgeUseCase.getTypeCountsLiveData()

    fun loadCounts() {
        badgeUseCase.refresh()
    }

    fun hasFailedFax(): Boolean = badgeUseCase.getBadgeStateLiveData().value?.second == true

    override fun onCleared() {
        badgeUseCase.destroy()
    }
}
