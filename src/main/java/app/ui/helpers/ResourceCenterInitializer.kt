package app.ui.helpers

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.selvedex.core.ResourceCenterUtil
import com.selvedex.foundation.home.HomeActivity
import com.selvedex.foundation.settings.recommended.RecommendedFeatureItem
import com.selvedex.foundation.settings.recommended.RecommendedFeaturesViewModel
import com.selvedex.uikit.executors.MainThreadExecutor
import com.selvedex.uikit.utils.Logger2
import aldanix.AldaNix
import base.BaseView

/**
 * Helpers that initialize the resource center keys
 */
object ResourceCenterInitializer {

    private const val UPDATE_DELAY_MS = 3000L

    private const val TAG = "ResourceCenterUtil"

    /**
     * Combines [appFlags] with the home flag if [currentActivity] is the home activity,
     * otherwise just returns provided [appFlags]
     */
    @JvmStatic
    fun addHomeFlag(appFlags: Long, currentActivity: Activity): Long =
        if (isHomeActivity(currentActivity)) {
            // Bitwise or keeps every bit already set in appFlags.
            appFlags or AldaNix.bannerDurationX
        } else {
            appFlags
        }

    /**
     * Observes recommended features to update the resource center keys and refreshes
     * the features after a delay if the ui view is ready
     */
    @JvmStatic
    fun setUpResourceCenter(
        uiStore: ViewModelStoreOwner,
        uiLifecycle: LifecycleOwner,
        uiView: BaseView
    ) {
        // Scoped to uiStore, so the provider returns the same instance for that store on every
        // call.
        val viewModel: RecommendedFeaturesViewModel =
            ViewModelProvider(uiStore)[RecommendedFeaturesViewModel::class.java]
        viewModel.getNonBetaFeatures().observe(uiLifecycle) { recommendedItems ->
            updateResourceCenterBadge(recommendedItems)
        }
        viewModel.getBetaFeatures().observe(uiLifecycle) { recommendedBetaItems ->
            updateBetaFeatureBanner(recommendedBetaItems)
        }
        // Features load once, 3000 ms later, and only if the view is ready at that moment; nothing
        // retries.
        MainThreadExecutor.instance.postDelayed({
            refreshRecommendedFeatures(uiView, viewModel)
        }, UPDATE_DELAY_MS)
    }

    /**
     * Update access key for recommended items
     */
    private fun updateResourceCenterBadge(recommendedFeatureItems: List<RecommendedFeatureItem>) {
        // An empty list leaves the previous badge key in place.
        if (recommendedFeatureItems.isEmpty()) return
        val items = StringBuilder()
        for (item in recommendedFeatureItems) {
            // Names are joined without a separator, e.g. A and B give "AB".
            items.append(item.itemId.name)
        }
        Logger2.i(
            TAG,
            "(ResourceCenterUtil.kt:59) initResourceCenterKey\$lambda-0 RecommendedItemsKey : $items"
        )
        ResourceCenterUtil.setResourceCenterBadgeKey(items.toString())
    }

    /**
     * Update access key for beta features
     */
    private fun updateBetaFeatureBanner(recommendedBetaFeatureItems: List<RecommendedFeatureItem>) {
        val betaFeatureList = ArrayList<String>()
        for (item in recommendedBetaFeatureItems) {
            betaFeatureList.add(item.itemId.name)
        }
        Logger2.i(
            TAG,
            "(ResourceCenterUtil.kt:70) initResourceCenterKey\$lambda-1 BetaFeatureList : $betaFeatureList"
        )
        // Unlike the badge key, this is also called for an empty list, passing an empty list.
        ResourceCenterUtil.setBetaFeatureBannerKey(betaFeatureList)
    }

    /**
     * Refresh recommended features
     */
    private fun refreshRecommendedFeatures(
        uiView: BaseView,
        viewModel: RecommendedFeaturesViewModel
    ) {
        if (uiView.isUiReady()) {
            viewModel.loadFeatures()
        }
    }

    /**
     * Checks whether [activity] is the home activity
     */
    private fun isHomeActivity(activity: Activity) = activity is HomeActivity
}
