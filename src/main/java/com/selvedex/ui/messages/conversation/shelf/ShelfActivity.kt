/*
 * Shows a group's shelf as six pager tabs (files, pinned, tasks, events, notes, links). Each tab
 * is backed by a fragment built from the group id and type that parseIntent reads from the
 * launching intent. onCreate builds the pager and its adapter, then restores the selected tab,
 * sets up the FAB and asks the presenter to load the group. The selected position is tracked in
 * currentTab through the page-change listener and saved in the instance state. Host queries from
 * fragments are answered through the adapter's fragment cache, so a position always maps to the
 * same fragment object.
 */
package com.selvedex.ui.messages.conversation.shelf

import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.core.GroupType
import com.selvedex.ui.ResourceIds
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.home.tabs.TabSelectListener
import com.selvedex.ui.messages.conversation.shelf.event.EventFragmentFactory
import com.selvedex.ui.messages.conversation.shelf.file.FileFragmentFactory
import com.selvedex.ui.messages.conversation.shelf.link.LinkFragmentFactory
import com.selvedex.ui.messages.conversation.shelf.page.PageFragmentFactory
import com.selvedex.ui.messages.conversation.shelf.task.TaskFragmentFactory
import com.selvedex.ui.messages.preview.pinned.PreviewFragmentFactory
import com.selvedex.ui.utils.ViewPagerTabLinker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.widgets.accessibility.AccessibilityStateHelper
import com.google.android.material.tabs.TabLayout

/**
 * Contains tab pages with lists of messages containing specific data e.g
 * files, tasks, events.
 */
class ShelfActivity : AbstractBaseActivity(), ShelfFragmentHost {
    private lateinit var groupType: GroupType

    /**
     * Stays 0 when the launching intent has no group id extra.
     */
    private var groupId: Long = 0

    private val presenter = ShelfPresenter(this)

    /**
     * Index of the selected pager page. It is updated by pageChangeListener and saved under
     * BUNDLE_CURRENT_TAB.
     */
    private var currentTab: Int = 0

    private lateinit var tabsAdapter: TabsAdapter

    private lateinit var accessibilityHelper: AccessibilityStateHelper

    override fun appBarLayoutRes(): Int {
        return R.layout.shelf_app_bar_view
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0)
        // The group type extra is required, because a missing value makes this non-null cast fail.
        groupType = intent.getSerializableExtra(EXTRA_GROUP_TYPE) as GroupType
        if (groupType == GroupType.SELF_GROUP) {
            intent.getStringExtra(EXTRA_TITLE).let {
                // Only self groups get a title, built by inserting the intent's title into the
                // suffix_me string.
                title = String.format(getString(R.string.suffix_me), it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.shelf_activity)

        setConfigOption(ActivityConfigOption(1))

        initViewPager()

        // Runs after initViewPager because its fallback reads the current item of the pager that
        // already has its adapter.
        restoreCurrentTab(savedInstanceState)

        setupFab(R.layout.common_fab_view, null)

        loadGroupData()

        initAccessibilityHelper()

        // Set after setupFab so that the FAB view already exists.
        fabView().contentDescription = getString(R.string.accessibility_fab_new)
    }

    private fun initAccessibilityHelper() {
        accessibilityHelper = AccessibilityStateHelper(
            this,
            findViewById(R.id.appbar),
            findViewById(R.id.toolbar)
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-syncs the accessibility state each time the activity returns to the foreground.
        accessibilityHelper.update()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(BUNDLE_CURRENT_TAB, currentTab)
    }

    override fun currentFragment(): Fragment {
        // Reads the pager's live position, whereas isCurrentFragment compares against currentTab.
        val viewPager = findViewById<ViewPager>(ResourceIds.Views.viewPager)
        return tabsAdapter.getItem(viewPager.currentItem)
    }

    override fun isCurrentFragment(fragment: Fragment): Boolean {
        // Uses identity, so it is true only for the exact cached instance at currentTab.
        return tabsAdapter.getItem(currentTab) === fragment
    }

    override fun emptyViewBottomMargin(): Int {
        return resources.getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin)
    }

    private fun initViewPager() {
        // The order of the addTab calls fixes the positions: FILE 0, PINNED 1, TASK 2, EVENT 3,
        // PAGE 4, LINK 5.
        tabsAdapter = TabsAdapter(supportFragmentManager, groupId, groupType).apply {
            addTab(getString(R.string.files), TabType.FILE)
            addTab(getString(R.string.pinned), TabType.PINNED)
            addTab(getString(R.string.tasks), TabType.TASK)
            addTab(getString(R.string.events), TabType.EVENT)
            addTab(getString(R.string.notes), TabType.PAGE)
            addTab(getString(R.string.links), TabType.LINK)
        }

        findViewById<TabLayout>(ResourceIds.Views.tabs).setupWithViewPager(findViewById<ViewPager>(ResourceIds.Views.viewPager))
        findViewById<TabLayout>(ResourceIds.Views.tabs).addOnTabSelectedListener(object : TabSelectListener() {
            override fun onTabReselected(tab: TabLayout.Tab) {
                val currentFragment = tabsAdapter.getItem(tab.position)
                // Reselecting a tab refreshes its fragment if it is a RefreshableFragment, except
                // on the events tab, which is never refreshed this way.
                if (tabsAdapter.getTabType(tab.position) !== TabType.EVENT) {
                    (currentFragment as? RefreshableFragment)?.refresh()
                }
            }
        })
        findViewById<ViewPager>(ResourceIds.Views.viewPager).apply {
            adapter = tabsAdapter
            addOnPageChangeListener(pageChangeListener)
            // ViewPager does not report the page shown at start, so this posted task calls
            // onPageSelected once for the initial page.
            post(ShelfPageSelectTask(this, this@ShelfActivity))
        }

        ViewPagerTabLinker.link(
            findViewById<ViewPager>(ResourceIds.Views.viewPager),
            findViewById<TabLayout>(ResourceIds.Views.tabs)
        )

        // Runs after setupWithViewPager so that the TabLayout already holds its tabs.
        updateTabDescriptions()
    }

    private fun updateTabDescriptions() {
        val tabCount = tabsAdapter.count

        var i = 0
        while (i < tabCount) {
            // Stops early if the TabLayout holds fewer tabs than the adapter.
            val tab = findViewById<TabLayout>(ResourceIds.Views.tabs).getTabAt(i) ?: break

            val tabTitle = tabsAdapter.getPageTitle(i).toString()
            // For example, at i = 2 with six tabs the description is built from the tasks title,
            // position 3 and count 6.
            tab.contentDescription = getString(
                R.string.accessibility_tab_item,
                tabTitle,
                i + 1,
                tabCount
            )
            ++i
        }
    }

    private fun loadGroupData() {
        presenter.loadGroup(groupId)
    }

    private fun restoreCurrentTab(savedInstanceState: Bundle?) {
        // After recreation the saved index wins; otherwise the pager's current item is used.
        currentTab = if (savedInstanceState != null) {
            savedInstanceState.getInt(BUNDLE_CURRENT_TAB)
        } else {
            val viewPager = findViewById<ViewPager>(ResourceIds.Views.viewPager)
            viewPager.currentItem
        }
    }

    internal val pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentTab = position
            val tabFragment = tabsAdapter.getItem(position)
            // Fragments that implement ShelfPageSelectedFragmentType set up the FAB themselves,
            // and every other page gets the default FAB layout.
            if (tabFragment is ShelfPageSelectedFragmentType) {
                tabFragment.onShelfPageSelected()
            } else {
                refreshFab(R.layout.common_fab_view, null)
            }
            // The bottom margin is reapplied for the newly selected page.
            applyBottomMargin(currentBottomMargin())
        }
    }

    /**
     * Provides fragments for each page depending on position in list of tabs.
     */
    private inner class TabsAdapter(
        fragmentManager: FragmentManager,
        private val groupId: Long,
        private val groupType: GroupType
    ) : FragmentPagerAdapter(fragmentManager) {

        private val tabs = ArrayList<TabType>()
        private val titles = ArrayList<String>()
        /**
         * Keyed by position, so getItem returns the instance the FragmentManager actually shows,
         * not a fresh detached fragment.
         */
        private val fragmentCache = SparseArray<Fragment>()

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            // After recreation the FragmentManager can return a previously added fragment here
            // instead of calling getItem. Caching it keeps getItem and the host methods pointing
            // at the on-screen instance.
            fragmentCache.put(position, fragment)
            return fragment
        }

        override fun getItem(position: Int): Fragment {
            // Creates the fragment on its first request and caches it, so later calls for the same
            // position reuse it.
            return fragmentCache.get(position) ?: createFragment(position).also {
                fragmentCache.put(position, it)
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        /**
         * Add tab to list of tabs. Order of calls defines their order on screen.
         */
        fun addTab(title: String, type: TabType) {
            tabs.add(type)
            titles.add(title)
        }

        /**
         * Returns type of tab for provided position.
         */
        fun getTabType(position: Int): TabType {
            return tabs[position]
        }

        /**
         * Every tab except files and links also receives the group type.
         */
        private fun createFragment(position: Int): Fragment = when (getTabType(position)) {
            TabType.FILE -> FileFragmentFactory.Companion.newInstance(groupId)
            TabType.PINNED -> PreviewFragmentFactory.Companion.newInstance(groupId, groupType)
            TabType.TASK -> TaskFragmentFactory.Companion.newInstance(groupId, groupType)
            TabType.EVENT -> EventFragmentFactory.Companion.newInstance(groupId, groupType)
            TabType.PAGE -> PageFragmentFactory.Companion.newInstance(groupId, groupType)
            TabType.LINK -> LinkFragmentFactory.Companion.newInstance(groupId)
        }
    }

    companion object {
        /**
         * Intent extra keys read in parseIntent.
         */
        private const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_GROUP_TYPE = "group_type"
        private const val EXTRA_TITLE = "TITLE"
        private const val BUNDLE_CURRENT_TAB = "CURRENT_TAB"
    }
}
