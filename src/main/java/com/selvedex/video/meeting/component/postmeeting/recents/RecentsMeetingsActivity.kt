/*
 * Shows recent meetings as two tabbed pages, ALL and RECORDINGS, hosted in a ViewPager. onCreate
 * binds the content and app-bar views, reads the starting state from the intent, builds the pager,
 * then links the tabs. That order matters: setupViewPager needs currentState, and setupTabs
 * attaches the tab layout to a pager whose adapter must already be set. Selecting a tab reloads
 * that page's meeting list and notifies its fragment.
 */
package com.selvedex.video.meeting.component.postmeeting.recents

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.core.rcv.RecentsListState
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.EnumExtras
import com.google.android.material.tabs.TabLayout
import app.binding.MeetingRecentsTabsBinding
import app.binding.RecentsBinding
import tabs.TabSelectedListener

class RecentsMeetingsActivity : AbstractBaseActivity() {

    companion object {
        /**
         * Intent extra key for the starting RecentsListState. When it is absent, the activity
         * starts on ALL.
         */
        const val extraRecentListStateKey = "EXTRA_RECENT_LIST_STATE"
    }

    private var contentBinding: RecentsBinding? = null
    private var appBarBinding: MeetingRecentsTabsBinding? = null
    private var pageAdapter: RecentsPageAdapter? = null
    /**
     * This sets the page order: index 0 is ALL and index 1 is RECORDINGS. The adapter builds one
     * RecentsPagerItem per entry.
     */
    private val states: List<RecentsListState> = listOf(RecentsListState.ALL, RecentsListState.RECORDINGS)
    private var currentState: RecentsListState = RecentsListState.ALL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.meetings_recents_activity)

        // The bindings must exist before the setup calls, because the viewPager and tabLayout
        // getters read them.
        contentBinding = RecentsBinding.bind(this.getContentView())
        appBarBinding = MeetingRecentsTabsBinding.bind(this.getAppBarView())

        loadStateFromIntent()
        setupViewPager()
        setupTabs()

        // Combines the two AldaNix values with a bitwise or into the single key given to
        // BannerController.
        val bannerKey = AldaNix.bannerDurationB or AldaNix.bannerDurationC
        addBanner(BannerController(bannerKey))
    }

    override fun getAppBarLayout(): Int {
        return R.layout.meetings_recents_app_bar_view
    }

    private fun loadStateFromIntent() {
        // For example, an extra of RECORDINGS sets currentState to RECORDINGS, and setupViewPager
        // then opens the pager at that state's index.
        currentState = (EnumExtras.getEnumExtra(intent, RecentsListState::class.java, extraRecentListStateKey)
            ?: RecentsListState.ALL)
    }

    private fun setupTabs() {
        this.tabLayout?.apply {
            setupWithViewPager(this@RecentsMeetingsActivity.viewPager)

            addOnTabSelectedListener(object : TabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // The list reloads first, then the fragment is told it was selected.
                    refreshListFragment(tab)
                    notifyFragmentSelected(tab)
                }
            })
        }

        this.viewPager?.let { pager ->
            this.tabLayout?.let { tabLayout ->
                ViewPagerTabLinker.bindTabsToPager(pager, tabLayout)
            }
        }
    }

    /**
     * getItem is cast safely. A page that is not a RecentsMeetingsListFragment is skipped without
     * error.
     */
    private fun refreshListFragment(tab: TabLayout.Tab) {
        (pageAdapter?.getItem(tab.position) as? RecentsMeetingsListFragment)?.reloadMeetings()
    }

    private fun notifyFragmentSelected(tab: TabLayout.Tab) {
        (pageAdapter?.getItem(tab.position) as? RefreshableFragment)?.onFragmentSelected()
    }

    private fun setupViewPager() {
        val adapter = RecentsPageAdapter(supportFragmentManager, states.map { RecentsPagerItem(this, it) })
        pageAdapter = adapter

        this.viewPager?.adapter = adapter
        // With the limit equal to the page count (two here), no page is destroyed when swiping
        // between tabs.
        this.viewPager?.offscreenPageLimit = adapter.count
        // The current item falls back to 0 when pageAdapter is null.
        this.viewPager?.currentItem = pageAdapter?.indexOfState(currentState) ?: 0
    }

    /**
     * Returns null until onCreate has bound the content view, so every caller uses safe calls.
     */
    private val viewPager: ViewPager?
        get() = contentBinding?.pager

    private val tabLayout: TabLayout?
        get() = appBarBinding?.meetingRecentsTabs
}
