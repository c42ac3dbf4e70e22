/*
 * Hosts the admin home page: a toolbar, an admin banner, and a view shown only to free users in
 * free accounts. onViewCreated sets up the toolbar, the accessibility helper and the banner
 * delegate. onResume then refreshes the helper's touch-exploration state and the free-user view,
 * so both reflect changes made while the page was paused. Incoming intents that carry a page name
 * are forwarded to SettingsNavigator.
 */
package com.selvedex.foundation.settings.admin

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar

import analytics.TrackingEvent
import com.attofficeathand.android.R.id as ResourceIds
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.phoenix.PhoenixAccountHelper
import com.selvedex.foundation.settings.SettingsNavigator
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.google.android.material.appbar.AppBarLayout

class HomeAdminPageFragment : AbstractHomePageFragment() {
    /* Banner info */
    private val bannerId = AldaNix.ADMIN_BANNER_ID

    /**
     * Assigned in onViewCreated and read in onResume, so it relies on onViewCreated having run
     * first.
     */
    private lateinit var accessibilityHelper: AccessibilityStateHelper

    private fun setupToolbarAndAccessibility() {
        setActionBar(view?.findViewById<View>(ResourceIds.toolbar) as Toolbar?)

        // Setup accessibility helper
        accessibilityHelper = AccessibilityStateHelper(
            context = requireContext(),
            lifecycleOwner = viewLifecycleOwner,
            appBarLayout = view?.findViewById<AppBarLayout>(ResourceIds.appBarLayout),
            view = view?.findViewById<View>(ResourceIds.toolbar)
        )
    }

    private fun setPhoenixViewVisible(visibility: Boolean) {
        // The !! throws if the view is gone or lacks the phoenixView id. GONE removes the view
        // from layout instead of leaving an empty space.
        val phoenixView: View = view?.findViewById<View>(ResourceIds.phoenixView)!!
        phoenixView.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    private fun showBanner() {
        attachDelegate(BannerController(bannerId))
    }

    override fun getCrumb(): TrackingEvent? {
        return TrackingEvent("Settings", "Glip_Mobile_more_adminTools")
    }

    override fun handleNewIntent(intent: Intent?) {
        // A null intent, or one whose extra is missing or empty, is ignored. Otherwise the value,
        // such as an ERcAdminItem name placed there by createIntentForPage, is opened as an admin
        // page.
        if (intent == null) return
        val navigatePage = intent.getStringExtra(AdminPreferenceFragment.NAVIGATE_PAGE_TYPE_KEY)
        if (!navigatePage.isNullOrEmpty()) {
            SettingsNavigator.openAdminPreference(requireContext(), navigatePage)
        }
    }

    override fun onResume() {
        super.onResume()

        // Refresh accessibility state
        accessibilityHelper.refreshTouchExplorationState()

        // Show Phoenix view only for free users in free accounts
        val isFreeUserInFreeAccount = PhoenixAccountHelper.isFreeUserInFreeAccount()
        setPhoenixViewVisible(isFreeUserInFreeAccount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbarAndAccessibility()
        showBanner()
    }

    override fun createFallbackView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Returns null when no inflater is given; attachToRoot is false, so the caller adds the
        // view to its parent.
        return inflater?.inflate(R.layout.home_admin_page_fragment, container, false)
    }
}
