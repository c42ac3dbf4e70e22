/*
 * Hosts the company call logs screen: a ViewPager of pages with linked tabs, a filter entry row,
 * and a phone-number search field in the app bar. The search field's listener callbacks switch the
 * pager adapter between its normal and search page sets. They also fade a shadow over the content
 * while typing and push the current search text into whichever page is selected. Filter changes
 * come back through onActivityResult, which flags every refreshable page and, while searching,
 * defers a further refresh until the search text is cleared. setupPager must run first in
 * onCreate, because pagerAdapter is lateinit and the tabs are filled from the pager's adapter.
 */
package com.selvedex.ui.calllogs.company

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.attofficeathand.android.R
import com.selvedex.ui.ViewIds
import com.selvedex.ui.app.options.ActivityConfigOption
import com.selvedex.ui.calllogs.CallLogFilterNavigator
import com.selvedex.ui.calllogs.company.search.CallLogPageItem
import com.selvedex.ui.calllogs.company.search.SearchCallLogsFragment
import com.selvedex.ui.calllogs.company.search.SearchResultsAdapter.SearchCallbacks
import com.selvedex.ui.home.pages.PageItemsGenerator
import com.selvedex.ui.settings.storage.SettingsPreferences
import com.selvedex.ui.utils.ViewPagerTabLinker
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.KeyboardUtils
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.appbar.AccessibilityStateHelper
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.search.SearchController.SearchListener
import com.google.android.material.tabs.TabLayout

class CompanyCallLogsActivity : AbstractBaseActivity(), ViewPager.OnPageChangeListener, SearchCallbacks,
    SearchListener {
    /**
     * Search-mode page items, built in setupPager and handed to the adapter alongside the normal
     * page items.
     */
    private lateinit var searchPageItems: List<CallLogPageItem>

    // Search related
    private var searchText: String? = null
    /**
     * The current shadow fade animator, kept so that a new fade can cancel the previous one before
     * starting.
     */
    private var shadowAnimator: ValueAnimator? = null
    /**
     * Set when the filter changes while search results are shown. onSearchTextChanged refreshes
     * the pages only once the search text is cleared, then resets this flag.
     */
    private var pendingSearchReset = false

    private lateinit var pagerAdapter: CallLogsPagerAdapter
    /**
     * Pager position last reported to onPageSelected. applySearchTextToPage sends the search text
     * to the page at this position.
     */
    private var selectedPage = 0
    private var toolbarHelper: AccessibilityStateHelper? = null

    /**
     * Bundle key under which onSaveInstanceState stores whether the adapter is in search mode.
     * onCreate reads it back.
     */
    private val searchModeKey = "in_search_mode"

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(searchModeKey, pagerAdapter.isSearchMode())
        super.onSaveInstanceState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.company_call_logs_activity)

        // Null on a fresh start, so setupPager leaves the adapter's mode as it is. After
        // recreation it carries the saved search mode.
        val isInSearchMode = savedInstanceState?.getBoolean(searchModeKey, false)

        setupAppBar()

        setupPager(isInSearchMode)

        setupTabs()

        // filter entry
        setupFilterEntry()

        setupSearchView()

        applyActivityOption(ActivityConfigOption(499))
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.company_call_logs_app_bar_view
    }

    override fun onResume() {
        super.onResume()
        toolbarHelper?.updateState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button first leaves an active search and finishes the activity only when no
        // search is active. onBackPressed applies the same rule to back.
        if (item.itemId == android.R.id.home) {
            if (findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).isActive()) {
                findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).exitSearch()
            } else {
                finish()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // do nothing
    }

    override fun onPageSelected(position: Int) {
        // Records the position before pushing the search text, because applySearchTextToPage looks
        // the page up by selectedPage.
        selectedPage = position
        applySearchTextToPage()
    }

    override fun onPageScrollStateChanged(state: Int) {
        // do nothing
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 1 with RESULT_OK counts as a filter change. Any other
        // result leaves the pages untouched.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Flags every refreshable page at once. In search mode a second refresh is deferred
            // through pendingSearchReset until the search is cleared.
            refreshFragmentsState()
            if (pagerAdapter.isSearchMode()) {
                pendingSearchReset = true
            }
            // Both the label text and its content description are updated, so screen readers
            // announce the new filter too.
            findViewById<TextView>(ViewIds.logsFilterType)?.text = FilterLabels.getFilterTypeText()
            findViewById<TextView>(ViewIds.logsFilterType)?.contentDescription = FilterLabels.getFilterTypeDescription()
            applySearchTextToPage()
        }
    }

    // SearchListener
    override fun onSearchTextChanged(searchText: String) {
        this.searchText = searchText
        // Clearing the text leaves search mode. The adapter returns to the normal pages, the
        // shadow is re-evaluated, and any deferred filter refresh is applied now.
        if (this.searchText.isNullOrEmpty()) {
            pagerAdapter.setSearchMode(false)
            toggleShadow()
            if (pendingSearchReset) {
                refreshFragmentsState()
                pendingSearchReset = false
            }
            // Posted so that it runs after this callback returns. It re-selects the current item
            // so that selectedPage and that page's search text match what is shown.
            findViewById<ViewPager>(ViewIds.viewPager).post {
                val pager = findViewById<ViewPager>(ViewIds.viewPager)
                onPageSelected(pager.currentItem)
            }
        }
        // Runs on every text change, empty or not, so the toolbar background follows the search
        // view's active state.
        refreshToolbarState()
    }

    // SearchListener
    override fun onSearchActiveChanged(active: Boolean) {
        // A change in the active state can change whether the shadow should show, so both the
        // shadow and the toolbar background are recomputed.
        toggleShadow()
        refreshToolbarState()
    }

    override fun onBackPressed() {
        if (findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).isActive()) {
            findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).exitSearch()
        } else {
            super.onBackPressed()
        }
    }

    // SearchCallbacks
    override fun onSwitchPage(page: Int) {
        // The keyboard is hidden before the smooth scroll. The resulting onPageSelected call then
        // passes the search text to the new page.
        hideKeyboard()
        findViewById<ViewPager>(ViewIds.viewPager).setCurrentItem(page, true)
    }

    @Suppress("SameParameterValue")
    private fun setupPager(isInSearchMode: Boolean?) {
        searchPageItems = PageItemsGenerator.generateSearchCompanyCallLogsPageItems(this@CompanyCallLogsActivity)
        val viewPager = findViewById<ViewPager>(ViewIds.viewPager)
        pagerAdapter =
            CallLogsPagerAdapter(
                supportFragmentManager,
                PageItemsGenerator.generateCompanyCallLogsPageItems(viewPager.context),
                searchPageItems
            )
        // Keeps one page on each side of the current one alive.
        viewPager.offscreenPageLimit = 1
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(this)
        // Applied after the adapter is attached, and only when saved state exists.
        if (isInSearchMode != null) {
            pagerAdapter.setSearchMode(isInSearchMode)
        }
        // Posted so that onPageSelected runs once for whatever item the pager shows after setup,
        // including a restored position.
        findViewById<ViewPager>(ViewIds.viewPager).post {
            val pager = findViewById<ViewPager>(ViewIds.viewPager)
            onPageSelected(pager.currentItem)
        }

        val tabLayout = findViewById<TabLayout>(ViewIds.tabs)
        ViewPagerTabLinker.link(viewPager, tabLayout)
    }

    private fun setupTabs() {
        val tabLayout = findViewById<TabLayout>(ViewIds.tabs)
        tabLayout.setupWithViewPager(findViewById<ViewPager>(ViewIds.viewPager))
        // Tabs are fixed only when there are three or fewer on a non-tablet. For example, 3 tabs
        // on a phone are fixed, while 4 tabs, or any count on a tablet, scroll.
        val tabMode = if (tabLayout.tabCount <= 3 && !DeviceUtils.isTablet(this)) {
            TabLayout.MODE_FIXED
        } else {
            TabLayout.MODE_SCROLLABLE
        }
        tabLayout.tabMode = tabMode
        // Runs after the tabs exist, so each tab gets its position-aware accessibility
        // description.
        updateTabDescriptions()
    }

    private fun setupFilterEntry() {
        val settingsFilter = SettingsPreferences.getInstance().getObject("company_call_logs_filter")
        // Seeds a default CompanyCallLogFilter (filter 0, both dates -1) when the stored value is
        // missing or of another type.
        if (null == (settingsFilter as? CompanyCallLogFilter)) {
            SettingsPreferences.getInstance().putObject("company_call_logs_filter", CompanyCallLogFilter())
        }

        // Opens the filter settings. The outcome returns through onActivityResult.
        findViewById<LinearLayout>(ViewIds.logsFilterContainer).setOnClickListener {
            CallLogFilterNavigator.openFilterSettings(this)
        }
        findViewById<TextView>(ViewIds.logsFilterType)?.text = FilterLabels.getFilterTypeText()
    }

    private fun setupShadowClick() {
        // Tapping the shadow behind the search field leaves search, the same as up or back.
        findViewById<View>(ViewIds.shadowView).setOnClickListener {
            findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).exitSearch()
        }
    }

    private fun setupAppBar() {
        toolbarHelper = AccessibilityStateHelper(
            this,
            findViewById(ViewIds.appbar),
            findViewById(ViewIds.toolbar)
        )
    }

    private fun refreshFragmentsState() {
        // Visits every adapter position, not just the visible one, and flags only pages that
        // implement RefreshablePage.
        val count = pagerAdapter.count
        for (i in 0 until count) {
            val fragment = pagerAdapter.getItem(i)
            if (fragment is RefreshablePage) {
                fragment.setFilterChanged(true)
            }
        }
    }

    private fun applySearchTextToPage() {
        // Reads the text from the search view itself rather than the searchText field, so the page
        // gets what is currently in the editor. Pages that are not RefreshablePage are skipped.
        val page = pagerAdapter.getItem(selectedPage)
        if (page is RefreshablePage) {
            val searchText = findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).getSearchText()
            page.updateSearchText(searchText)
        }
    }

    private fun setupSearchView() {
        val cleanableSearchView = findViewById<CleanableSearchView>(ViewIds.cleanableSearchView)
        cleanableSearchView.addSearchListener(this)
        cleanableSearchView.visibility = View.VISIBLE

        setupShadowClick()
        setupSearchEditor()
        updateToolbarBackground()
        setupSearchHint()
    }

    private fun setupSearchEditor() {
        val editText = findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).getEditText()
        // Uses phone keypad input, matching the search_number hint set in setupSearchHint.
        editText.inputType = InputType.TYPE_CLASS_PHONE

        // options
        val options = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // Shows a search action key and suppresses the full-screen extract editor.
        editText.imeOptions = options

        // actions
        editText.setOnEditorActionListener { _, i, _ ->
            when (i) {
                // search
                EditorInfo.IME_ACTION_SEARCH -> {
                    // launch search
                    val searchText = editText.text.toString()
                    // Empty text starts no search: search mode and the page are untouched, but the
                    // shadow is still re-evaluated and the keyboard is hidden.
                    if (searchText.isNotEmpty()) {
                        // switch to search mode
                        pagerAdapter.setSearchMode(true)

                        // pass search text to current page
                        val currentPage = pagerAdapter
                            .getItem(findViewById<ViewPager>(ViewIds.viewPager).currentItem)
                        // Only a SearchCallLogsFragment can run the search. Any other page type at
                        // the current position is logged as an error instead.
                        val searchablePage =
                            currentPage as? SearchCallLogsFragment
                        if (null == searchablePage) {
                            Logger.e(
                                "HomeCompanyCallLogPageFragment",
                                "(CompanyCallLogsActivity.kt:233) onEditorAction SearchView is null"
                            )
                        } else {
                            // Clears the previous results before searching for the new text.
                            searchablePage.resetSearch()
                            searchablePage.search(searchText)
                        }
                    }

                    // After a non-empty submit, search mode is on, so this hides the shadow even
                    // though the editor still has focus.
                    toggleShadow()

                    // hide keyboard
                    hideKeyboard()

                    // Returning true consumes the search action. Other actions return false and
                    // fall through to default handling.
                    return@setOnEditorActionListener true
                }
                else -> {
                    // do nothing
                }
            }

            return@setOnEditorActionListener false
        }
    }

    private fun refreshToolbarState() {
        updateToolbarBackground()
    }

    private fun setupSearchHint() {
        val cleanableSearchView = findViewById<CleanableSearchView>(ViewIds.cleanableSearchView)
        cleanableSearchView.setHintText(R.string.search_number)
    }

    private fun updateToolbarBackground() {
        val cleanableSearchView = findViewById<CleanableSearchView>(ViewIds.cleanableSearchView)
        // The search-style background is used only while the search view is visible but not
        // active. An active search gets the regular toolbar background.
        if (cleanableSearchView.visibility == View.VISIBLE && !findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).isActive()) {
            getToolbarView().setBackgroundResource(
                R.drawable.bg_home_search_toolbar
            )
        } else {
            getToolbarView().setBackgroundResource(R.drawable.bg_home_toolbar)
        }
    }

    private fun toggleShadow() {
        val message = "SearchText: $searchText,shadowView visible: ${findViewById<View>(ViewIds.shadowView).visibility == View.VISIBLE}, searchKeyIsEmpty: ${TextUtils.isEmpty(
            searchText
        )}"
        Logger.d("HomeCompanyCallLogPageFragment", "(CompanyCallLogsActivity.kt:266) toggleShadow $message")
        // The shadow shows only while the editor has focus and no search has been submitted
        // (adapter not in search mode). Every other case hides it.
        if (findViewById<CleanableSearchView>(ViewIds.cleanableSearchView).getEditText().hasFocus()) {
            if (pagerAdapter.isSearchMode().not()) {
                showShadow()
            } else {
                hideShadow()
            }
        } else {
            hideShadow()
        }
        updateTabDescriptions()
    }

    private fun showShadow() {
        val shadowView = findViewById<View>(ViewIds.shadowView)
        // Already visible means shown or still fading in, so returning here avoids restarting the
        // fade from 0.
        if (shadowView.visibility == View.VISIBLE) {
            return
        }

        // Stops any running fade so that two animators never write the shadow's alpha at once.
        cancelShadowAnimation()
        shadowView.visibility = View.VISIBLE
        // Starts fully transparent, then fades from 0 to 1.
        shadowView.alpha = 0f

        shadowAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener {
                findViewById<View>(ViewIds.shadowView).alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                // Once the shadow is fully shown, the content behind it and its descendants are
                // hidden from accessibility services.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.content_container_view)?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            })
        }

        shadowAnimator?.start()
    }

    private fun hideShadow() {
        val shadowView = findViewById<View>(ViewIds.shadowView)
        // GONE means the shadow is already hidden, so there is nothing to fade out.
        if (shadowView.visibility == View.GONE) {
            return
        }

        cancelShadowAnimation()

        // Always fades from 1 to 0, whatever the current alpha is.
        shadowAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener {
                findViewById<View>(ViewIds.shadowView).alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // After the fade the shadow leaves the layout and the content is exposed to
                    // accessibility again.
                    findViewById<View>(ViewIds.shadowView).visibility = View.GONE
                    findViewById<View>(R.id.content_container_view)?.importantForAccessibility =
                            View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                }

                // A cancelled fade-out also ends with the shadow GONE, so it never stays on screen
                // at partial alpha.
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    findViewById<View>(ViewIds.shadowView).visibility = View.GONE
                }
            })
        }

        shadowAnimator?.start()
    }

    private fun cancelShadowAnimation() {
        shadowAnimator?.let {
            // Only a running animator is cancelled. A finished one is left alone and replaced by
            // the caller.
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    private fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(findViewById<CleanableSearchView>(ViewIds.cleanableSearchView))
    }

    private fun updateTabDescriptions() {
        val tabLayout = findViewById<TabLayout>(ViewIds.tabs)
        val itemCount = tabLayout.tabCount
        // Each tab's description gets its 1-based position and the tab total. For example, the
        // first of three tabs is formatted with its text, 1 and 3.
        for (index in 0 until itemCount) {
            val tab = findViewById<TabLayout>(ViewIds.tabs).getTabAt(index)
            tab?.apply {
                contentDescription = getString(
                    R.string.accessibility_tab_item,
                    text,
                    index + 1,
                    itemCount
                )
            }
        }
    }
}
