/*
 * Shows a banner announcing beta feature updates, driven by a status LiveData from a shared view
 * model. Construction gets the view model, observes its status and asks for the current value.
 * Each new status either hides the banner or sets plural text and shows it. The status can arrive
 * before the view is inflated, so onViewCreated binds the views, attaches the tap handlers and
 * reapplies the remembered status to the text. Tapping the banner opens the recommended features
 * screen, tapping close dismisses it through ResourceCenterUtil, and both taps are tracked.
 */
package com.selvedex.foundation.app.banner.recommended

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.binding.BetaFeatureBannerBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerItemListener
import com.selvedex.common.banner.BaseBannerItem
import com.selvedex.core.ECheckedBetaFeatureBannerStatus
import com.selvedex.core.ResourceCenterUtil
import com.selvedex.foundation.settings.recommended.RecommendedFeaturesTracker
import com.selvedex.foundation.settings.resourcecenter.ResourceCenterLauncher
import com.selvedex.uikit.base.activity.ActivityHost

class BetaFeatureBannerItem(
    bannerHostView: ActivityHost,
    parent: ViewGroup,
    bannerItemListener: BannerItemListener
) : BaseBannerItem(bannerHostView, parent, "BETA_FEATURE_UPDATE") {

    /**
     * Null until onViewCreated, so updateBannerText does nothing before inflation; the stored
     * status is applied once the view exists.
     */
    private var binding: BetaFeatureBannerBinding? = null

    private lateinit var betaFeatureBannerViewModel: BetaFeatureBannerViewModel

    /**
     * Starting at NO_UPDATE means a first NO_UPDATE emission matches it and is ignored, so hide()
     * is not called for it.
     */
    private var status: ECheckedBetaFeatureBannerStatus =
        ECheckedBetaFeatureBannerStatus.NO_UPDATE

    init {
        initViewModel()
        setListener(bannerItemListener)
    }

    private fun initViewModel() {
        // The provider is keyed by the host, so every item created for the same host gets the same
        // view model instance.
        betaFeatureBannerViewModel =
            ViewModelProvider(mBannerHostView).get(BetaFeatureBannerViewModel::class.java)
        betaFeatureBannerViewModel.status.observe(
            mBannerHostView
        ) {
            onStatusChanged(it)
        }

        // The value is set at once, but LiveData hands it to the observer only while the host is
        // at least started.
        betaFeatureBannerViewModel.fetchStatus()
    }

    private fun onStatusChanged(status: ECheckedBetaFeatureBannerStatus) {
        // Repeated emissions of the same status are skipped, so the banner is not shown again or
        // its text reset.
        if (this.status != status) {
            this.status = status
            when (status) {
                ECheckedBetaFeatureBannerStatus.NO_UPDATE -> {
                    hide()
                }
                ECheckedBetaFeatureBannerStatus.ONE_UPDATE,
                ECheckedBetaFeatureBannerStatus.MULTIPLE_UPDATE -> {
                    updateBannerText(status)
                    show2()
                }
                else -> {}
            }
        }
    }

    private fun onResourceCenterClick(view: View) {
        ResourceCenterLauncher.launchRecommendedFeatures(view.context)
        RecommendedFeaturesTracker.trackBetaBannerTapped()
    }

    private fun onCloseClick(view: View) {
        // This does not call hide(); the banner changes only when a new status reaches
        // onStatusChanged.
        ResourceCenterUtil.closeBetaFeatureBanner()
        RecommendedFeaturesTracker.trackBetaBannerDismissed()
    }

    private fun updateBannerText(status: ECheckedBetaFeatureBannerStatus) {
        when (status) {
            ECheckedBetaFeatureBannerStatus.NO_UPDATE -> {}
            else -> {
                binding?.run {
                    // The count only picks the plural form: ONE_UPDATE passes 1 (the singular
                    // form), and any other status passes Int.MAX_VALUE (the plural form);
                    // getQuantityText does not insert the number into the text.
                    betaFeaturePrompt.text = betaFeaturePrompt.context.resources.getQuantityText(
                        R.plurals.recommended_features_beta_features_update,
                        when (status) {
                            ECheckedBetaFeatureBannerStatus.ONE_UPDATE -> SINGLE_UPDATE_COUNT
                            else -> MULTIPLE_UPDATE_COUNT
                        }
                    )
                }
            }
        }
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        binding = BetaFeatureBannerBinding.bind(view).apply {
            // Both method references take a View, so they fit View.OnClickListener directly.
            root.setOnClickListener(this@BetaFeatureBannerItem::onResourceCenterClick)
            closeBannerIcon.setOnClickListener(this@BetaFeatureBannerItem::onCloseClick)
            updateBannerText(status)
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.beta_feature_banner_item_view
    }

    companion object {
        const val SINGLE_UPDATE_COUNT = 1
        const val MULTIPLE_UPDATE_COUNT = Int.MAX_VALUE
    }
}
