/*
 * Shows a group's shelf as six tabbed pages in a ViewPager: files, pinned posts, tasks, events,
 * notes and links. A presenter loads the group's shelf items. handleIntent supplies the group id
 * and type, and onCreate passes them through setupTabs into the adapter that builds each page's
 * fragment. Selecting a page updates currentTab, reloads the page when it is Reloadable and shows
 * the FAB. The current tab index is saved and read back when the activity is recreated. Tab
 * content descriptions and an accessibility helper adapt the tabs and toolbar for screen readers.
 */
package com.selvedex.message.shelf

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import aldanix.AldaNix
import app.binding.SecondaryViewPagerBinding
import app.binding.TabsToolbarBinding
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.core.EGroupType
import com.selvedex.message.events.list.ShelfEventsFragment
import com.selvedex.message.files.list.ShelfFilesFragment
import com.selvedex.message.links.ShelfLinksFragment
import com.selvedex.message.messages.preview.pinned.PinnedPostFragment
import com.selvedex.message.notes.list.ShelfNotesFragment
import com.selvedex.message.tasks.list.ShelfTasksFragment
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.EnumExtras
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import tablayout.TabSelectedListener

class ShelfActivity : AbstractBaseActivity(), ShelfView {
    private lateinit var appBarBinding: TabsToolbarBinding
    private lateinit var contentViewBinding: SecondaryViewPagerBinding

    /**
     * Lazy, so appBarBinding must already be bound when setupTabs first reads this.
     */
    private val tabs: TabLayout by lazy {
        appBarBinding.tabs
    }

    private val viewPager: ViewPager by lazy {
        contentViewBinding.viewPager
    }

    private lateinit var accessibilityStateHelper: AccessibilityStateHelper

    private lateinit var tabsAdapter: TabsAdapter
    private var groupId: Long = 0
    private lateinit var groupType: EGroupType

    /**
     * Index of the selected page; for example, 2 is the tasks tab, given the order set in
     * setupTabs.
     */
    private var currentTab = 0

    private lateinit var presenter: ShelfPresenter

    /**
     * A Reloadable page is reloaded; any other page gets the common FAB layout back. reload
     * returns Unit, so the fallback runs only for pages that are not Reloadable.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentTab = position
            (tabsAdapter.getItem(position) as? Reloadable)?.run {
                reload()
            } ?: run {
                setFabLayout(R.layout.common_fab_view, null)
            }
            setFabVisibility(true)
        }
    }

    companion object {
        const val EXTRA_GROUP_ID = "group_id"
        const val EXTRA_GROUP_TYPE = "group_type"

        const val EXTRA_CURRENT_TAB = "CURRENT_TAB"
    }

    /**
     * Creates pages lazily for each position and caches them;
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the fragment of the visible page.
     */
    private inner class TabsAdapter(
        fragmentManager: FragmentManager,
        private val groupId: Long,
        private val groupType: EGroupType
    ) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        private val tabTypes = ArrayList<TabType>()

        private val tabTitles = ArrayList<String>()

        /**
         * Keyed by position, so getItem and isCurrentFragment return the same instance on each
         * call.
         */
        private val fragmentCache = SparseArray<Fragment>()

        fun addTab(title: String, tab: TabType) {
            tabTypes.add(tab)
            tabTitles.add(title)
        }

        fun getTabType(position: Int): TabType {
            return tabTypes[position]
        }

        override fun getCount(): Int {
            return tabTypes.size
        }

        override fun getItem(position: Int): Fragment {
            return fragmentCache.get(position) ?: createFragment(position).also { fragment ->
                fragmentCache.put(position, fragment)
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        /**
         * FragmentPagerAdapter may reattach a fragment the FragmentManager already holds instead
         * of calling getItem. Storing the attached instance keeps getItem pointing at the live
         * page.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (super.instantiateItem(container, position) as Fragment).apply {
                fragmentCache.put(position, this)
            }
        }

        private fun createFragment(position: Int): Fragment {
            return when (getTabType(position)) {
                TabType.TASK -> ShelfTasksFragment.create(groupId, groupType)
                TabType.EVENT -> ShelfEventsFragment.create(groupId, groupType)
                TabType.LINK -> ShelfLinksFragment.newInstance(groupId)
                TabType.FILE -> ShelfFilesFragment.newInstance(groupId)
                TabType.PAGE -> ShelfNotesFragment.newInstance(groupId, groupType)
                TabType.PINNED -> PinnedPostFragment.create(groupId, groupType)
            }
        }
    }

    /**
     * Compares against the fragment at currentTab, which the page listener keeps in step with the
     * pager.
     */
    override fun isCurrentFragment(fragment: Fragment): Boolean {
        return tabsAdapter.getItem(currentTab) == fragment
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        intent.run {
            // A missing group id reads as 0.
            groupId = getLongExtra(EXTRA_GROUP_ID, 0)
            groupType = EnumExtras.getEnumExtra(this, EGroupType::class.java, EXTRA_GROUP_TYPE) as EGroupType
            // For a self group, the TITLE extra is formatted into the suffix_me string and becomes
            // the activity title.
            if (groupType == EGroupType.SELF_GROUP) {
                var title = getStringExtra("TITLE")
                title = String.format(getString(R.string.suffix_me), title)
                setTitle(title)
            }
        }
    }

    override fun getCurrentFragment(): Fragment {
        return tabsAdapter.getItem(viewPager.currentItem)
    }

    /**
     * setupTabs reads groupId and groupType, so handleIntent must have set them before it runs.
     * Both bindings must be set before setupTabs touches the lazy tabs and viewPager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = ShelfPresenter(this)
        setContentView(R.layout.shelf_activity)
        setBannerController(BannerController(AldaNix.bannerDuration))
        contentViewBinding = SecondaryViewPagerBinding.bind(contentView)
        appBarBinding = TabsToolbarBinding.bind(appBarView)
        setupTabs()
        restoreCurrentTab(savedInstanceState)
        inflateFab(R.layout.common_fab_view, null)
        loadShelfItems()
        initAccessibilityHelper()
        fab?.contentDescription = getString(R.string.accessibility_fab_new)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the touch exploration state, which may have changed while the activity was in
        // the background.
        accessibilityStateHelper.refreshTouchExplorationState()
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back by restoreCurrentTab when the activity is recreated.
        outState.putInt(EXTRA_CURRENT_TAB, currentTab)
    }

    override fun getBottomEmptyViewMargin(): Int {
        return resources.getDimensionPixelSize(R.dimen.home_bottom_empty_view_margin)
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.shelf_app_bar_view
    }

    private fun setupTabs() {
        // The order of the tabs fixes the page positions: 0 files, 1 pinned, 2 tasks, 3 events, 4
        // notes, 5 links.
        tabsAdapter = TabsAdapter(supportFragmentManager, groupId, groupType).apply {
            addTab(getString(R.string.files), TabType.FILE)
            addTab(getString(R.string.pinned), TabType.PINNED)
            addTab(getString(R.string.tasks), TabType.TASK)
            addTab(getString(R.string.events), TabType.EVENT)
            addTab(getString(R.string.notes), TabType.PAGE)
            addTab(getString(R.string.links), TabType.LINK)
        }
        tabs.setupWithViewPager(viewPager)
        tabs.addOnTabSelectedListener(object : TabSelectedListener() {
            override fun onTabReselected(tab: TabLayout.Tab) {
                val fragment = tabsAdapter.getItem(tab.position)
                // Reselecting any tab except events scrolls a RefreshableFragment page back to the
                // top.
                if (tabsAdapter.getTabType(tab.position) != TabType.EVENT) {
                    (fragment as? RefreshableFragment)?.scrollToTop()
                }
            }
        })
        viewPager.adapter = tabsAdapter
        viewPager.addOnPageChangeListener(pageChangeListener)
        // ViewPager does not report the page shown at first to its listeners, so the selection
        // logic is run once for that page after the pager's pending work.
        viewPager.post {
            pageChangeListener.onPageSelected(viewPager.currentItem)
        }
        ViewPagerTabLinker.bindTabsToPager(viewPager, tabs)
        updateTabAccessibility()
    }

    private fun loadShelfItems() {
        presenter.initController(groupId)
    }

    private fun restoreCurrentTab(
        savedInstanceState: Bundle?
    ) {
        // Without saved state, the pager's current item is used, which is 0 on a fresh pager.
        currentTab = savedInstanceState?.getInt(EXTRA_CURRENT_TAB) ?: viewPager.currentItem
    }

    /**
     * Update the tab's content description to make it more talkback-friendly
     */
    private fun updateTabAccessibility() {
        // Each description gets the title, the 1-based position and the count; for example, tasks
        // at index 2 reads as position 3 of 6. The loop stops at the first missing tab.
        for (tabIx in 0 until tabsAdapter.count) {
            tabs.getTabAt(tabIx)?.also { tab ->
                tab.contentDescription = getString(R.string.accessibility_tab_item,
                    tabsAdapter.getPageTitle(tabIx).toString(), tabIx + 1, tabsAdapter.count)
            } ?: return
        }
    }

    private fun initAccessibilityHelper() {
        accessibilityStateHelper =
            AccessibilityStateHelper(this, this, findViewById<AppBarLayout>(R.id.appbar), findViewById<Toolbar>(R.id.toolbar))
    }
}
