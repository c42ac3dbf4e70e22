/*
 * Screen listing recommended features. onCreate inflates the layout and binds the view. It then
 * creates the adapter with this activity as the click listener, gets the view model, observes its
 * feature list and E2EE state, and loads the features. A row click runs that feature's action and
 * then logs an analytics event. The virtual background click goes through the view model, and its
 * E2EE value then triggers the meeting prompt.
 */
package com.selvedex.foundation.settings.recommended

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.binding.ContextRecyclerBinding
import app.meeting.VideoFeatureAccess
import com.attofficeathand.android.R
import com.selvedex.core.ResourceCenterUtil
import com.selvedex.foundation.settings.SettingsNavigator as BrandType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.router.Router
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.widgets.recyclerview.ContextRecyclerView

class RecommendedFeaturesActivity : AbstractBaseActivity(), FeatureAdapter.OnFeatureClickListener {

    private lateinit var binding: ContextRecyclerBinding
    /**
     * Lazy because binding is set only in onCreate; reading this earlier throws.
     */
    private val recyclerView: ContextRecyclerView by lazy {
        (binding.recyclerView)
    }
    lateinit var adapter: FeatureAdapter
    lateinit var viewModel: RecommendedFeaturesViewModel

    /**
     * Must run before initViewModel, because the feature observer calls submitItems on the
     * lateinit adapter.
     */
    private fun initRecyclerView() {
        adapter = FeatureAdapter().apply {
            listener = this@RecommendedFeaturesActivity
        }
        recyclerView.adapter = adapter
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(RecommendedFeaturesViewModel::class.java).apply {
            // Each load replaces the adapter's list with the full list, beta and non-beta items
            // together.
            getAllFeatures().observe(this@RecommendedFeaturesActivity) {
                adapter.submitItems(it)
            }
            // This LiveData has no value until refreshE2eeState is first called, so the prompt
            // does not appear when the screen first opens. If getRouter returns null, nothing is
            // shown.
            e2eeState.observe(this@RecommendedFeaturesActivity) { isE2ee ->
                VideoFeatureAccess.getRouter()?.showMeetingPrompt(this@RecommendedFeaturesActivity, isE2ee)
            }
            loadFeatures()
        }
    }

    override fun onFeatureClick(itemId: RecommendedFeature) {
        // BACKGROUND_NOISE_REDUCTION falls to the empty else branch, so it has no action here.
        when (itemId) {
            RecommendedFeature.CUSTOMIZABLE_TABS -> BrandType.openCustomizeShortcuts(this)

            RecommendedFeature.MEET_SWITCH -> {
                IntentUtils.openUrl(this, "https://player.vimeo.com/video/415166458")
            }

            RecommendedFeature.PHONE_SETTINGS -> BrandType.openPhoneSettings(this)

            RecommendedFeature.VIRTUAL_BACKGROUND -> viewModel.refreshE2eeState()

            RecommendedFeature.VIDEO_WAITING_ROOM -> {
                Router.buildRequest(this, "/video/meeting/schedule")
                    .putBoolean("remove_pre_enter_email", false)
                    .putInt("extra_schedule_from", 4)
                    .navigate()
            }

            RecommendedFeature.UPDATE_THEME -> BrandType.openThemes(this)

            RecommendedFeature.GET_DESKTOP_APP -> BrandType.openDesktopApp(this)

            else -> { }
        }

        // Runs after the when for every clicked feature, including those with no action. The label
        // joins the enum's title and summary.
        RecommendedFeaturesTracker.trackFeatureAction(itemId.title, itemId.summary)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.recommended_features)

        binding = ContextRecyclerBinding.bind(contentView)
        initRecyclerView()
        initViewModel()

        ResourceCenterUtil.closeBetaFeatureBanner()
        ResourceCenterUtil.cleanResourceCenterBadge()
    }
}
