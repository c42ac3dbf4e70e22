/*
 * Publishes whether the resource center has a badge as LiveData, fed by two paths: the SDK
 * delegate pushes changes, and refreshBadge pulls the current value from the controller. The
 * controller is built lazily on the first refreshBadge or release, and the delegate is handed over
 * only then. Calling release first still creates a controller just to destroy it.
 */
package com.selvedex.foundation.settings.resourcecenter

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.IResourceCenterBadgeDelegate
import com.selvedex.core.IResourceCenterBadgeUiController
import com.selvedex.foundation.app.platform.ControllerFacade
import com.selvedex.uikit.utils.Logger

/**
 * Maps the resource center badge state from the SDK to live data.
 */
class ResourceCenterBadgeSource {

    companion object {
        private const val TAG = "ResourceCenterUseCase"
    }

    /**
     * Holds no value until refreshBadge runs or the delegate first reports.
     */
    private val badgeLiveData = MutableLiveData<Boolean>()

    val badge: LiveData<Boolean> = badgeLiveData

    private val delegate: IResourceCenterBadgeDelegate by lazy {
        object : IResourceCenterBadgeDelegate() {
            override fun onResourceCenterBadgeUpdated(hasBadge: Boolean) {
                Logger.d(TAG, "(ResourceCenterBadgeUseCase.kt:25) onResourceCenterBadgeUpdated hasBadge: $hasBadge")
                // Uses setValue, not postValue, so this callback must arrive on the main thread or
                // LiveData throws.
                badgeLiveData.value = hasBadge
            }
        }
    }

    private val resourceCenterBadgeUiController: IResourceCenterBadgeUiController by lazy {
        // Creating the controller registers the delegate with it, so pushed updates start only
        // from this point.
        ControllerFacade.createResourceCenterBadgeUi(delegate)
    }

    fun release() {
        resourceCenterBadgeUiController.onDestroy()
    }

    fun refreshBadge() {
        // Overwrites whatever the delegate last pushed with the value the controller reports now.
        badgeLiveData.value = resourceCenterBadgeUiController.hasResourceCenterBadge()
    }
}
