/*
 * Holds the recommended feature lists and the E2EE flag for the screen, across configuration
 * changes. loadFeatures asks the provider for items and derives the beta and non-beta lists from
 * the same result, and onCleared releases the provider.
 */
package com.selvedex.foundation.settings.recommended

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IRcvSettingsUiController
import com.selvedex.core.rcv.RcvUiFactory

class RecommendedFeaturesViewModel : ViewModel() {

    private val e2eeLiveData = MutableLiveData<Boolean>()
    val e2eeState: LiveData<Boolean> = e2eeLiveData
    private val rcvSettingsController: IRcvSettingsUiController =
        RcvUiFactory.createRcvSettingsUiController(null)

    /**
     * Sets the value on every call. LiveData notifies observers even when the value equals the
     * previous one, so each virtual background click shows the prompt again.
     */
    fun refreshE2eeState() {
        e2eeLiveData.value = rcvSettingsController.useE2eeForInstant
    }

    private val allFeatures = MutableLiveData<List<RecommendedFeatureItem>>()
    private val nonBetaFeatures = MutableLiveData<List<RecommendedFeatureItem>>()
    private val betaFeatures = MutableLiveData<List<RecommendedFeatureItem>>()
    private val featureProvider = RecommendedFeatureProvider()

    fun getBetaFeatures(): LiveData<List<RecommendedFeatureItem>> {
        return betaFeatures
    }

    fun getAllFeatures(): LiveData<List<RecommendedFeatureItem>> {
        return allFeatures
    }

    fun getNonBetaFeatures(): LiveData<List<RecommendedFeatureItem>> {
        return nonBetaFeatures
    }

    /**
     * Uses setValue, so it must run on the main thread. The filters read back the allFeatures
     * value just set, so all three lists come from one provider call. For example, three items
     * with one beta give two non-beta items and one beta item.
     */
    fun loadFeatures() {
        allFeatures.value = featureProvider.getFeatureItems()
        nonBetaFeatures.value = allFeatures.value?.filter { !it.isBetaFeature }
        betaFeatures.value = allFeatures.value?.filter { it.isBetaFeature }
    }

    /**
     * Releases the provider's profile controller before the base class cleanup.
     */
    override fun onCleared() {
        featureProvider.release()
        super.onCleared()
    }
}
