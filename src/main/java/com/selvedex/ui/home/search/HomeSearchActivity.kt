/*
 * Hosts a two-page search screen, contacts then messages, under one search box, and sends each
 * query to the page under the selected tab. Edits and submits in the search view arrive at
 * onQueryTextChange and onQueryTextSubmit, which call runSearchInFragment; it reads the box's
 * current text and passes it to the selected page. Switching tabs reruns the same search on the
 * new page. onKeywordSelected and onQueryTextChange share the suppressQueryChange flag, so text
 * inserted from a keyword gets a full search instead of a quick one. currentSearchFragment needs
 * the adapter that initViewPager assigns at the end of onCreate.
 */
package com.selvedex.ui.home.search

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.attofficeathand.android.R
import com.selvedex.analytics.model.ScreenInfo
import com.selvedex.analytics.screen.ScreenTrackable
import com.selvedex.core.ESearchType
import com.selvedex.ui.R as UiR
import com.selvedex.ui.app.AppActions
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.ui.home.HomeSearchTracker
import com.selvedex.ui.home.search.pages.SearchPageItem
import com.selvedex.ui.home.search.pages.SearchPageType
import com.selvedex.ui.home.search.pages.SearchPagerAdapter
import com.selvedex.ui.home.tab.TabSelectListener
import com.selvedex.ui.share.ShareHelper
import com.selvedex.ui.utils.ViewPagerTabLinker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.widgets.search.MaterialSearchView
import com.google.android.material.tabs.TabLayout

open class HomeSearchActivity : AbstractBaseActivity(), ScreenTrackable, SearchEventListener, MaterialSearchView.OnQueryTextListener {
    /**
     * Assigned once in initViewPager; currentSearchFragment reads it on every search, so it has to
     * be set before any search is resolved.
     */
    private lateinit var searchPagerAdapter: SearchPagerAdapter

    /**
     * Set by onKeywordSelected before it writes text into the search view; the next
     * onQueryTextChange consumes it, runs a full search instead of a quick one, and clears it.
     */
    private var suppressQueryChange: Boolean = false

    /**
     * The safe cast yields null whenever the adapter's fragment at the selected position is not a
     * SearchResultFragment, and runSearchInFragment then does nothing.
     */
    private val currentSearchFragment: SearchResultFragment?
        get() {
            val tabs = findViewById<TabLayout>(UiR.id.tabs)
            // TabLayout reports -1 when no tab is selected; the index goes to the adapter
            // unchanged.
            val index = tabs.selectedTabPosition
            return searchPagerAdapter.getFragment(index) as? SearchResultFragment
        }

    override val screenInfo: ScreenInfo
        get() = ScreenInfo("Search", "New Search")

    override fun getAppBarLayoutId(): Int {
        return R.layout.home_search_app_bar_view
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // Adds the shortcut check on top of the base intent handling.
        handleShortcutIntent(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_activity)
        setActivityOption(ActivityConfigOption(1))
        setupSearchView()
        setDisplayHomeAsUpEnabled(false)
        setFitsSystemWindows(true)
        // Runs after setContentView because it looks up the pager and tabs in the inflated layout.
        initViewPager()
    }

    override fun onRestart() {
        super.onRestart()
        // Hides the soft input each time the activity comes back from the stopped state.
        KeyboardUtils.hideSoftInput(window)
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        // A submit always runs a full search (quickSearch false), then closes the keyboard and
        // logs with false, while a tab switch logs true.
        runSearchInFragment(false)
        hideKeyboard()
        HomeSearchTracker.logSearch(false)
        return true
    }

    override fun onQueryTextChange(currentSearchKey: String): Boolean {
        // Example: after onKeywordSelected sets the flag, the change it causes runs a full search
        // and resets the flag, while an ordinary keystroke runs a quick search; either way the
        // text is read back from the view.
        if (suppressQueryChange) {
            runSearchInFragment(false)
            suppressQueryChange = false
        } else {
            runSearchInFragment(true)
        }
        return true
    }

    override fun onSeeMoreClicked(searchType: ESearchType, searchController: SearchController) {
        val searchView = findViewById<MaterialSearchView>(UiR.id.searchView)
        // Passes the raw search-box text and the requested type to ShareHelper.
        ShareHelper.openSpecialSearch(this, searchView.text, searchType)
        HomeSearchTracker.logSeeMore(searchType)
    }

    override fun onKeywordSelected(keyword: String) {
        // Set before the text is written, so the query change that follows runs a full search
        // rather than a quick one.
        suppressQueryChange = true
        // A trailing space is appended: "news" becomes "news " with the cursor placed at 5, after
        // the space.
        val fixedKeyword = "$keyword "
        val searchView = findViewById<MaterialSearchView>(UiR.id.searchView)
        searchView?.apply {
            setText(fixedKeyword)
            setSelection(fixedKeyword.length)
            requestInputFocus()
        }
        // The keyboard is shown for the inner text field, looked up by its own id inside the
        // search view.
        KeyboardUtils.showKeyboard(this, findViewById<MaterialSearchView>(UiR.id.searchView).findViewById(R.id.searchTextView))
    }

    private fun initViewPager() {
        // Array order fixes tab order: position 0 is contacts and 1 is messages, the index that
        // currentSearchFragment resolves.
        val tabList = arrayOf(
            SearchPageItem(this, SearchPageType.CONTACTS),
            SearchPageItem(this, SearchPageType.MESSAGES)
        )
        searchPagerAdapter = SearchPagerAdapter(
            supportFragmentManager,
            tabList.asList()
        )
        findViewById<ViewPager>(UiR.id.viewpager).adapter = searchPagerAdapter
        // setupWithViewPager builds the tabs from the pager's adapter, so it must come after the
        // adapter is assigned.
        findViewById<TabLayout>(UiR.id.tabs).setupWithViewPager(findViewById(UiR.id.viewpager))
        findViewById<TabLayout>(UiR.id.tabs).addOnTabSelectedListener(object : TabSelectListener() {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // run search for new tab.
                runSearchInFragment(false)
                // Logs true here, unlike a submit, which logs false.
                HomeSearchTracker.logSearch(true)
                updateTabDescriptions()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        ViewPagerTabLinker.link(findViewById<ViewPager>(UiR.id.viewpager), findViewById<TabLayout>(UiR.id.tabs))
        // Runs once at setup, so the tabs carry descriptions before any selection happens.
        updateTabDescriptions()
    }

    /**
     * Update tab descriptions
     */
    private fun updateTabDescriptions() {
        val tabCount = findViewById<TabLayout>(UiR.id.tabs).tabCount
        for (i in 0 until tabCount) {
            val tab = findViewById<TabLayout>(UiR.id.tabs).getTabAt(i)
            tab?.apply {
                val descriptionFormat = getString(R.string.accessibility_tab_item)
                // Fills the format with the tab text, its 1-based position and the total; with two
                // tabs, messages becomes position 2 of 2.
                contentDescription = String.format(descriptionFormat, text, i + 1, tabCount)
            }
        }
    }

    private fun setupSearchView() {
        val searchView = findViewById<MaterialSearchView>(UiR.id.searchView)
        searchView?.apply {
            // This registration is what routes all typing and submits into the page searches.
            setOnQueryTextListener(this@HomeSearchActivity)
            setVoiceSearch(false)
            setEllipsize(true)
            setSearchViewBackListener(object : MaterialSearchView.SearchViewBackListener {
                override fun onSearchViewBack(searchView: MaterialSearchView?): Boolean {
                    // Delegates to the activity's own back handling, then returns true to report
                    // the event as handled.
                    this@HomeSearchActivity.onBackPressed()
                    return true
                }
            })
            setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
                override fun onSearchViewShown() {}
                override fun onSearchViewCleared() {}
                override fun onSearchViewClosed() {
                    // Closing the search view ends the activity, with no enter animation and a
                    // slide to the right as the exit animation.
                    finish()
                    overridePendingTransition(0, R.anim.slide_right_out)
                }
            })
            setSuggestionsEnabled(false)
        }
    }

    private fun runSearchInFragment(quickSearch: Boolean) {
        // The text is read at call time, so every caller searches whatever the box holds right
        // now.
        currentSearchFragment?.apply {
            val searchView = findViewById<MaterialSearchView>(UiR.id.searchView)
            search(searchView.text, quickSearch)
        }
    }

    private fun hideKeyboard() {
        val searchView = findViewById<MaterialSearchView>(UiR.id.searchView)
        KeyboardUtils.hideKeyboard(this, searchView.windowToken)
    }

    private fun handleShortcutIntent(intent: Intent?) {
        intent?.run {
            // Only an exact match on this action switches tabs; a null intent or any other action
            // leaves the tab alone.
            if ("com.example.android.action.SHORTCUT" == action) {
                AppActions.switchToTab(4)
            }
        }
    }
}
