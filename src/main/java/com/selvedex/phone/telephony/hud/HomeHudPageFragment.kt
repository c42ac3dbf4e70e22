/*
 * Builds the home HUD page, a toolbar, a tab strip and a pager whose pages come from
 * FaxFilterFactory.createHudPages. onViewCreated sets up the app bar, the adapter and the tabs, in
 * that order. The adapter is put on the pager only when the page first becomes visible. A
 * BannerController delegate is given the bannerFlags mask. A navigation request refreshes the
 * current page if it is a RefreshableFragment, and becoming visible records a tab view with
 * HudTracker.
 */
package com.selvedex.phone.telephony.hud

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import aldanix.AldaNix
import app.meeting.BannerPriorities
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.foundation.home.VisibilityListener
import com.selvedex.foundation.home.navigation.NavigationListener
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.selvedex.widgets.viewpage.FragmentCachePagerAdapter
import com.selvedex.widgets.viewpage.NonSwipeableViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.selvedex.phone.fax.filter.FaxFilterFactory
import com.attofficeathand.android.R.id as ResourceIds
import hud.telephony.HudTracker

class HomeHudPageFragment : AbstractHomePageFragment(), NavigationListener, VisibilityListener {
    /**
     * Assigned in setupPagerAdapter; updateTabMode and refreshCurrentPage read it, so they must
     * run after that.
     */
    private lateinit var hudPagerAdapter: FragmentCachePagerAdapter<HudPage>
    /**
     * Assigned in setupAppBar during onViewCreated, which comes before onResume uses it.
     */
    private lateinit var accessibilityHelper: AccessibilityStateHelper

    // Banners this page is allowed to show
    private var bannerFlags = (BannerPriorities.HUD_ON_HOLD_PRIORITY
            or BannerPriorities.HUD_MONITORING_FAILED_EXTENSION_PRIORITY
            or BannerPriorities.HUD_XFER_TO_PRIORITY
            or BannerPriorities.HUD_ANONYMOUS_PRIORITY
            or BannerPriorities.MEETING_BANNER_PRIORITY
            or BannerPriorities.HUD_PARK_PRIORITY
            or AldaNix.HUD_RECEIVE_FAX_PRIORITY
            or BannerPriorities.HUD_START_MONITORING_PRIORITY
            or AldaNix.PHONE_BANNER_PRIORITY
            or AldaNix.CALL_BANNER_PRIORITY)

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_hud_page, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the helper re-reads the touch exploration state each time the
        // page returns.
        accessibilityHelper.refreshTouchExplorationState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAppBar()
        // Must come before setupTabLayout, because updateTabMode reads hudPagerAdapter.count and
        // would throw on an unassigned lateinit property.
        setupPagerAdapter()
        setupTabLayout()

        // The banner controller gets the OR-ed bannerFlags bit mask of allowed banner priorities.
        attachDelegate(BannerController(bannerFlags))
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)

        // setupWithViewPager registers for pager adapter changes, so the tabs fill in here even
        // though they were linked to the pager before it had an adapter.
        requireView().findViewById<ViewPager>(ResourceIds.viewPager).adapter = hudPagerAdapter
    }

    private fun setupTabLayout() {
        requireView().findViewById<TabLayout>(ResourceIds.hudTabs).setupWithViewPager(
            requireView().findViewById<ViewPager>(ResourceIds.viewPager)
        )
        ViewPagerTabLinker.bindTabsToPager(
            requireView().findViewById<ViewPager>(ResourceIds.viewPager),
            requireView().findViewById<TabLayout>(ResourceIds.hudTabs)
        )
        updateTabMode()
    }

    private fun updateTabMode() {
        // Phones get fixed tabs that share the width, and tablets get scrollable tabs.
        requireView().findViewById<TabLayout>(ResourceIds.hudTabs).tabMode =
            if (!ResourceUtils.isTablet(requireContext())) TabLayout.MODE_FIXED else TabLayout.MODE_SCROLLABLE

        // A single page needs no tab strip
        if (hudPagerAdapter.count <= 1) {
            // For example, a count of 1 or 0 removes the tab strip from the app bar, leaving only
            // the toolbar.
            requireView().findViewById<AppBarLayout>(ResourceIds.hudAppBar).removeView(requireView().findViewById<View>(ResourceIds.hudTabs))
        } else {
            // A null parent means the tabs were removed earlier, so re-add them only then; addView
            // throws if the view still has a parent.
            if (requireView().findViewById<TabLayout>(ResourceIds.hudTabs).parent == null) {
                requireView().findViewById<AppBarLayout>(ResourceIds.hudAppBar).addView(requireView().findViewById<View>(ResourceIds.hudTabs))
            }
        }
    }

    private fun setupPagerAdapter() {
        hudPagerAdapter = FragmentCachePagerAdapter(childFragmentManager, FaxFilterFactory.createHudPages(context))
    }

    private fun setupAppBar() {
        val toolbar = requireView().findViewById<Toolbar>(ResourceIds.hudToolbar)
        setActionBar(toolbar)
        // Tied to viewLifecycleOwner and given both the app bar and the toolbar views.
        accessibilityHelper = AccessibilityStateHelper(
            requireContext(),
            viewLifecycleOwner,
            requireView().findViewById<AppBarLayout>(ResourceIds.hudAppBar),
            requireView().findViewById<View>(ResourceIds.hudToolbar)
        )
    }

    private fun refreshCurrentPage() {
        val viewPager = requireView().findViewById<NonSwipeableViewPager>(ResourceIds.viewPager)
        // The as? cast below yields null both when no fragment exists yet and when it is not
        // refreshable, so either case does nothing.
        val page = hudPagerAdapter.getExistingFragment(viewPager.currentItem)
        (page as? RefreshableFragment)?.refresh()
    }

    private fun refreshHudState() {
        // Only records a tab view with HudTracker; no page content is reloaded.
        HudTracker.logTabView()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        // Only becoming visible acts; hiding does nothing.
        if (visible) {
            refreshHudState()
        }
    }

    override fun onNavigationRequested() {
        refreshCurrentPage()
    }
}
