/*
 * Hosts a search field above a two-tab pager (contacts, then messages) and forwards the query text
 * to the fragment of the selected tab. Typing searches with afterKeywordSet true. Submitting, or
 * selecting a tab whose fragment holds a different key, searches with it false. A keyword pushed
 * in through setSearchKeyword leads to exactly one search with false, using the keywordSetPending
 * flag. Picking a search type opens a dedicated search through ShareLauncher, and the view
 * bindings must be assigned in onCreate before any of the lazy view properties is first read.
 */
package com.selvedex.foundation.search

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.core.ESearchType
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.app.Analytics
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.search.tab.SearchPagerAdapter
import com.selvedex.foundation.search.tab.SearchTab
import com.selvedex.foundation.share.ShareLauncher
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.search.MaterialSearchView
import com.google.android.material.tabs.TabLayout
import aldanix.AldaNix
import app.binding.SearchTabsBinding
import app.binding.ViewPagerBinding
import app.crumb.ModelProvider
import search.tabs.SearchTabPageAdapter

/**
 * Full-screen search with a contacts tab and a messages tab.
 */
open class HomeSearchActivity : AbstractBaseActivity(), SearchEventListener,
    MaterialSearchView.OnQueryTextListener, ModelProvider {
    /**
     * Lazy, so first access must come after appBarViewBinding is assigned in onCreate; the next
     * two properties depend on their bindings the same way.
     */
    private val searchView: MaterialSearchView by lazy { appBarViewBinding.searchView }
    private val tabLayout: TabLayout by lazy { appBarViewBinding.tabs }
    private val viewPager: ViewPager by lazy { contentViewBinding.pager }

    private lateinit var appBarViewBinding: SearchTabsBinding
    private lateinit var contentViewBinding: ViewPagerBinding
    private lateinit var searchPagerAdapter: SearchPagerAdapter
    /**
     * Set by setSearchKeyword so that the next onQueryTextChange searches once with
     * afterKeywordSet false and then clears it.
     */
    private var keywordSetPending = false

    private fun handleShortcutIntent(intent: Intent?) {
        // Only this shortcut action is tracked; any other action or a null intent is ignored.
        if (intent?.action == "com.attofficeathand.android.action.SHORTCUT") {
            Analytics.track3DTouchShortcut(4)
        }
    }

    /**
     * Gives each tab an accessibility description from its text, its 1-based position and the tab
     * count, so with two tabs the second gets (text, 2, 2). Returns at once when there are no
     * tabs.
     */
    private fun refreshTabDescriptions() {
        (tabLayout.tabCount.takeIf { count -> count > 0 } ?: return).let { count ->
            for (i in 0 until count) {
                tabLayout.getTabAt(i)?.let {
                    it.contentDescription = String.format(
                        getString(R.string.accessibility_tab_item),
                        it.text,
                        i + 1,
                        count
                    )
                }
            }
        }
    }

    /**
     * Does nothing when the selected page's fragment does not exist yet or is not a
     * SearchFragment.
     */
    private fun runSearch(afterKeywordSet: Boolean) {
        currentFragment?.search(searchView.text, afterKeywordSet)
    }

    /**
     * Looks up the fragment already created for the selected tab position; the as? cast gives null
     * for a missing page or one that is not a SearchFragment.
     */
    private val currentFragment: SearchFragment?
        get() =
            searchPagerAdapter.getExistingFragment(tabLayout.selectedTabPosition) as? SearchFragment

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboardFromWindow(this, searchView.windowToken)
    }

    private fun setupSearchView() {
        searchView.run {
            setOnQueryTextListener(this@HomeSearchActivity)
            setVoiceSearch(false)
            setEllipsize(true)
            // Goes through the normal back handling and reports the back press as consumed.
            setSearchViewBackListener { onBackPressed().let { true } }
            setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
                override fun onSearchViewClosed() {
                    // Closing the search view ends the activity with no enter animation and a
                    // slide-right exit.
                    finish()
                    overridePendingTransition(
                        0,
                        R.anim.slide_right_out
                    )
                }

                override fun onSearchViewShown() {}

                override fun onSearchViewExpanded() {}
            })
            showSearch(false)
        }
    }

    private fun setupPager() {
        // List order fixes the tab positions: contacts is 0 and messages is 1.
        val adapters = listOf(
            SearchTabPageAdapter(this, SearchTab.CONTACTS),
            SearchTabPageAdapter(this, SearchTab.MESSAGES)
        )

        searchPagerAdapter = SearchPagerAdapter(supportFragmentManager, adapters)
        viewPager.adapter = searchPagerAdapter
        tabLayout.setupWithViewPager(viewPager)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Skips re-running when the newly selected tab has already searched the current
                // text.
                if (currentFragment?.searchKey != searchView.text) {
                    runSearch(false)
                    HomeTelemetry.trackMessageSearchStart(true)
                }
                refreshTabDescriptions()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })

        ViewPagerTabLinker.bindTabsToPager(viewPager, tabLayout)
        // Also run once here so the descriptions exist before any tab is selected.
        refreshTabDescriptions()
    }

    override fun getAppBarLayoutId(): Int = R.layout.home_search_app_bar_view

    override fun setSearchKeyword(keyword: String) {
        // Raised before setText so that the text change it may trigger is handled as a keyword
        // set.
        keywordSetPending = true
        // A trailing space is appended and the cursor is placed after it, so "alice" becomes
        // "alice " with the selection at 6.
        val updatedKeyword = "$keyword "
        searchView.run {
            setText(updatedKeyword)
            setSelection(updatedKeyword.length)
            setEditFocus()
            setBackgroundColor(
                ContextCompat.getColor(
                    this@HomeSearchActivity, R.color.colorNeutralB01
                )
            )
        }
        // Opens the keyboard on the inner text field so the user can keep typing.
        KeyboardUtil.showKeyboard(this, searchView.findViewById(R.id.searchTextView))
    }

    override fun onSearchTypeSelected(searchType: ESearchType, searchController: SearchController) {
        val keyword = searchView.text
        // Hands the current text and the chosen type to ShareLauncher; PhoneSearchActivity
        // overrides this to open its own screen instead.
        ShareLauncher.launchSearch(this, keyword, searchType)
        HomeTelemetry.trackViewMoreSearchResults(searchType)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Runs after the base handling so that shortcut launches are tracked.
        handleShortcutIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        // The bindings wrap views the base class provides, so they come after setContentView and
        // before any lazy view is touched.
        appBarViewBinding = SearchTabsBinding.bind(appBarView)
        contentViewBinding = ViewPagerBinding.bind(contentView)

        setBannerController(
            BannerController(
                AldaNix.bannerDurationB
            )
        )
        setupSearchView()
        setTitleVisible(false)
        setShowTabs(true)
        // Last, because tab selection runs searches that read searchView.
        setupPager()
    }

    override fun onQueryTextChange(currentSearchKey: String): Boolean {
        // A keyword set by setSearchKeyword triggers one non-incremental search.
        if (keywordSetPending) {
            runSearch(false)
            keywordSetPending = false
        } else {
            runSearch(true)
        }

        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        runSearch(false)
        hideKeyboard()
        // false marks a submitted search, while a tab switch passes true.
        HomeTelemetry.trackMessageSearchStart(false)

        return true
    }

    override fun onRestart() {
        super.onRestart()
        // Restores resize-on-keyboard mode whenever the activity comes back from being stopped.
        KeyboardUtil.setAdjustResizeMode(window)
    }

    override fun getModel() = CrumbModel("Search", "New Search")
}
