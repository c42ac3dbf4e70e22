/*
 * Holds the beta-feature banner status as LiveData for the banner item. A controller created with
 * the delegate pushes updates, and a null update becomes NO_UPDATE. fetchStatus reads the current
 * status straight from the controller, and onCleared destroys the controller.
 */
package com.selvedex.foundation.app.banner.recommended

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.ECheckedBetaFeatureBannerStatus
import com.selvedex.core.IBetaFeatureBannerDelegate
import com.selvedex.core.IBetaFeatureBannerUiController
import com.selvedex.uikit.utils.Logger2

private const val TAG = "BetaFeatureBannerViewModel"

class BetaFeatureBannerViewModel : ViewModel() {

    private val statusLiveData: MutableLiveData<ECheckedBetaFeatureBannerStatus> =
        MutableLiveData<ECheckedBetaFeatureBannerStatus>()
    val status: LiveData<ECheckedBetaFeatureBannerStatus> = statusLiveData

    private val delegate: IBetaFeatureBannerDelegate = object : IBetaFeatureBannerDelegate {
        override fun onBetaFeatureBannerUpdated(status: ECheckedBetaFeatureBannerStatus?) {
            Logger2.debug(TAG, "status : $status")
            // Uses the value setter, so this callback must run on the main thread, as LiveData
            // requires.
            statusLiveData.value = status ?: ECheckedBetaFeatureBannerStatus.NO_UPDATE
        }
    }
    /**
     * Created when the view model is constructed, so pushed updates can arrive before fetchStatus
     * is called.
     */
    private val uiController: IBetaFeatureBannerUiController =
        IBetaFeatureBannerUiController.create(delegate)

    fun fetchStatus() {
        statusLiveData.value = uiController.betaFeatureBannerStatus
    }

    override fun onCleared() {
        // Releases the controller before the base cleanup, so no more delegate updates reach the
        // cleared view model.
        uiController.onDestroy()
        super.onCleared()
    }
}
