/*
 * Hosts two EnvListFragment pages, stable first and custom second, built from ENV_TYPES through
 * EnvSettingsPagerAdapter and mirrored as tabs. It listens to those pages. A selection change
 * reloads the other existing pages. A restart request reloads them, scrolls them to the bottom and
 * then moves the pager to PAGE_DETAIL.
 */
package com.selvedex.foundation.debug.env

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.core.common.EEnvType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.google.android.material.tabs.TabLayout
import app.binding.TabbedToolbarBinding
import app.binding.ViewPagerBinding

/**
 * An activity to show 2 types of ENVs, one is the "Stable" environments, another is the "Custom" environments.
 */
class EnvSettingsActivity : AbstractBaseActivity(), EnvListFragment.EnvSelectionListener,
    EnvListFragment.EnvRestartListener {

    private lateinit var pagerAdapter: EnvSettingsPagerAdapter
    private lateinit var envSettingsActivityBinding: ViewPagerBinding
    /**
     * These lazy views read bindings that onCreate assigns, so they must not be touched before the
     * bindings are set.
     */
    private val tabLayout: TabLayout by lazy {
        envSettingsAppBarViewBinding.tabs
    }
    private val viewPager: ViewPager by lazy {
        envSettingsActivityBinding.pager
    }
    private lateinit var envSettingsAppBarViewBinding: TabbedToolbarBinding

    companion object {
        private val ENV_TYPES = listOf(EEnvType.ENV_STABLE, EEnvType.ENV_CUSTOM)
        private const val PAGE_DETAIL = 1
    }

    override fun toolbarLayoutRes(): Int {
        return R.layout.env_settings_app_bar_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.env_settings_activity)
        envSettingsActivityBinding = ViewPagerBinding.bind(contentView)
        envSettingsAppBarViewBinding = TabbedToolbarBinding.bind(appBarView)

        // setupPager runs first because setupWithViewPager builds the tabs from the pager's
        // adapter.
        setupPager()
        setupTabs()
    }

    private fun setupPager() {
        val pages = ENV_TYPES.map { EnvSettingsPage(this, it) }
        pagerAdapter = EnvSettingsPagerAdapter(supportFragmentManager, pages)

        viewPager.adapter = pagerAdapter
    }

    private fun setupTabs() {
        tabLayout.setupWithViewPager(viewPager)
    }

    private fun refreshPages(scrollToBottom: Boolean) {
        for (idx in 0 until pagerAdapter.count) {
            // The current page is left as it is; only other pages whose fragment already exists
            // and is an EnvListFragment are reloaded.
            if (idx == viewPager.currentItem) continue
            val fragment = pagerAdapter.getExistingFragment(idx)
            if (fragment is EnvListFragment) {
                fragment.reloadEnvs()
                if (scrollToBottom) {
                    fragment.scrollToBottom()
                }
            }
        }
    }

    override fun onEnvSelectionChanged() {
        refreshPages(false)
    }

    override fun onEnvRestartRequested() {
        refreshPages(true)
        // Index 1 is the ENV_CUSTOM page in ENV_TYPES order; if it was already current,
        // refreshPages skipped it above.
        viewPager.setCurrentItem(PAGE_DETAIL, true)
    }
}
