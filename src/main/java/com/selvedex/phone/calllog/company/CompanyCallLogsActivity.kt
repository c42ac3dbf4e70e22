/*
 * Shows company call logs as tabbed pages in a ViewPager, with a phone-number search field, a
 * dimming overlay over the content while that field is focused outside search mode, and a filter
 * row that opens a filter screen. onCreate reads any saved search mode, then builds the pager, the
 * tabs, the filter, the search view and the banner controller, in that order. Submitting a search
 * switches the shared pagerAdapter into search mode and loads the current page. Clearing the text
 * switches back and reselects the current page. A filter result re-enables load-more on the list
 * pages, and while searching it also sets pendingRefresh so that step repeats once the search is
 * cleared.
 */
package com.selvedex.phone.calllog.company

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
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import aldanix.AldaNix
import app.calllog.CallNavigator
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.common.utils.ViewPagerTabLinker
import com.selvedex.phone.calllog.company.search.CompanyCallLogsSearchView
import com.selvedex.phone.calllog.company.search.SearchCompanyCallLogFragment
import com.selvedex.phone.calllog.company.search.SearchCompanyCallLogsPageItem
import com.selvedex.settings.base.SettingsRegistry
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger2
import com.selvedex.uikit.utils.ResourceUtils
import com.selvedex.widgets.search.CleanableSearchListener
import com.selvedex.widgets.search.CleanableSearchView
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import app.meeting.BannerPriorities
import com.attofficeathand.android.R.id as ResourceIds

class CompanyCallLogsActivity :
    AbstractBaseActivity(),
    ViewPager.OnPageChangeListener,
    CleanableSearchListener,
    SearchCompanyCallLogFragment.OnViewMoreClickListener {
    companion object {
        private const val TAG = "HomeCompanyCallLogPageFragment"

        /**
         * Tab-mode threshold: three or fewer tabs use MODE_FIXED unless ResourceUtils.getBoolean2
         * returns true, so 3 tabs are fixed and 4 tabs scroll.
         */
        private const val FIXED_TAB_COUNT = 3

        /**
         * The flags are OR-ed into one bit mask that onCreate hands to the BannerController.
         */
        private val BANNER_FLAGS = (
            AldaNix.bannerDurationB or
                AldaNix.bannerDurationC or
                AldaNix.bannerDurationF or
                BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
                BannerPriorities.MEETING_BANNER_PRIORITY or
                BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY or
                AldaNix.bannerDurationG or
                BannerPriorities.SWITCH_MEETING_PRIORITY
            )
    }

    override fun getAppBarLayoutId(): Int {
        return R.layout.company_call_logs_app_bar_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // On a fresh start this stays null, so setupViewPager keeps the adapter's own default
        // mode; on recreation it is the value saved by onSaveInstanceState, or false if the key is
        // absent.
        val searchMode = if (savedInstanceState == null) {
            null
        } else {
            savedInstanceState.getBoolean(KEY_SEARCH_MODE, false)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.company_call_logs_activity)
        // setupViewPager must run before setupTabs and before any search callback, because those
        // read the lateinit pagerAdapter and the tab count the adapter supplies; touching
        // pagerAdapter earlier throws.
        initAccessibilityHelper()
        setupViewPager(searchMode)
        setupTabs()
        setupCallLogFilter()
        initSearchView()
        setBannerController(BannerController(BANNER_FLAGS))
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the touch-exploration state each time the activity returns to the foreground.
        accessibilityHelper?.refreshTouchExplorationState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button follows the same rule as back: an active search is
                // cleared first, and the activity finishes only when there is no search.
                if (findViewById<CleanableSearchView>(ResourceIds.searchView).hasActiveSearch()) {
                    findViewById<CleanableSearchView>(ResourceIds.searchView).clearAndResetFocus()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stored under KEY_SEARCH_MODE and read back in onCreate before the pager is built.
        outState.putBoolean(KEY_SEARCH_MODE, pagerAdapter.isSearchMode)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK is handled. Then every list page gets load-more
        // re-enabled, the filter summary and its accessibility label are refreshed, and the
        // current page reloads with the current search text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            updateFragmentsSearchState()
            if (pagerAdapter.isSearchMode) {
                // if in search, refresh tabs when cancel searching
                pendingRefresh = true
            }
            findViewById<TextView>(ResourceIds.filterText)?.text = CompanyCallLogFilters.getFilterSummary()
            findViewById<TextView>(ResourceIds.filterText)?.contentDescription = CompanyCallLogFilters.getAccessibilityLabel()
            updateSearchTextInPage()
        }
    }

    override fun onBackPressed() {
        if (findViewById<CleanableSearchView>(ResourceIds.searchView).hasActiveSearch()) {
            findViewById<CleanableSearchView>(ResourceIds.searchView).clearAndResetFocus()
        } else {
            super.onBackPressed()
        }
    }

    private fun initAccessibilityHelper() {
        accessibilityHelper = AccessibilityStateHelper(
            this,
            this,
            findViewById<AppBarLayout>(ResourceIds.appBar),
            findViewById<Toolbar>(ResourceIds.toolbar)
        )
    }

    private fun initSearchView() {
        val searchView = findViewById<CleanableSearchView>(ResourceIds.searchView)
        // Registers this activity, so onSearchTextChanged and onSearchFocusChanged receive the
        // search view's events.
        searchView.addListener(this)
        searchView.visibility = View.VISIBLE

        initShadowClick()
        initSearchEditText()
        updateToolbarBackground()
        setSearchHint()
    }

    private fun initShadowClick() {
        // Tapping the dimming overlay clears the search and drops the field's focus.
        findViewById<View>(ResourceIds.shadowView).setOnClickListener {
            findViewById<CleanableSearchView>(ResourceIds.searchView).clearAndResetFocus()
        }
    }

    private fun initSearchEditText() {
        findViewById<CleanableSearchView>(ResourceIds.searchView).editText.run {
            // The phone input type limits the keyboard to dialling characters, and
            // IME_FLAG_NO_EXTRACT_UI turns off the full-screen extract editor in landscape.
            inputType = InputType.TYPE_CLASS_PHONE
            imeOptions = EditorInfo.IME_ACTION_SEARCH or EditorInfo.IME_FLAG_NO_EXTRACT_UI
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty text skips the search but still updates the overlay, hides the
                    // keyboard and consumes the action. Non-empty text sets search mode, then
                    // refreshes and loads the current page's fragment if it is a
                    // CompanyCallLogsSearchView, or logs if it is not.
                    text.toString()
                        .isNotEmpty()
                        .takeIf { it }
                        ?.also {
                            pagerAdapter.isSearchMode = true
                            (pagerAdapter.getItem(this@CompanyCallLogsActivity.findViewById<ViewPager>(ResourceIds.viewPager).currentItem) as? CompanyCallLogsSearchView)
                                ?.also { currentFragment ->
                                    currentFragment.refresh()
                                    currentFragment.loadData(text.toString())
                                } ?: run {
                                Logger2.i(
                                    TAG,
                                    "(CompanyCallLogsActivity.kt:239) initSearchEditText\$lambda-10\$lambda-9 SearchView is null"
                                )
                            }
                        }
                    // This runs after isSearchMode is set, so a focused field with a submitted
                    // search hides the overlay.
                    toggleShadow()
                    hideKeyboard()
                    return@setOnEditorActionListener true
                }
                // Other IME actions return false and keep their default handling.
                return@setOnEditorActionListener false
            }
        }
    }

    private fun refreshToolbar() {
        updateToolbarBackground()
    }

    private fun hideKeyboard() {
        KeyboardUtil.hideKeyboard(findViewById<CleanableSearchView>(ResourceIds.searchView))
    }

    override fun onSearchTextChanged(searchText: String?) {
        this.searchText = searchText
        // Typing alone only records the text; the search itself waits for the IME search action.
        // Emptying the text leaves search mode, runs any refresh deferred by a filter result, and
        // posts a reselection so the current page reloads without a query.
        if (searchText.isNullOrEmpty()) {
            pagerAdapter.isSearchMode = false
            toggleShadow()

            if (pendingRefresh) {
                updateFragmentsSearchState()
                pendingRefresh = false
            }
            val vp = findViewById<ViewPager>(ResourceIds.viewPager)
            vp.post { onPageSelected(vp.currentItem) }
        }
        refreshToolbar()
    }

    override fun onSearchFocusChanged(hasFocus: Boolean) {
        toggleShadow()
        refreshToolbar()
    }

    /**
     * Overlay rule: focused field and not in search mode shows it; focused field in search mode,
     * or no focus, hides it. The tab descriptions are rebuilt on every call.
     */
    private fun toggleShadow() {
        val debug =
            "SearchText: $searchText,shadowView visible: ${findViewById<View>(ResourceIds.shadowView).visibility == View.VISIBLE}, searchKeyIsEmpty: ${TextUtils.isEmpty(
                searchText
            )}"
        Logger2.d(TAG, "(CompanyCallLogsActivity.kt:272) toggleShadow $debug")

        if (findViewById<CleanableSearchView>(ResourceIds.searchView).editText.hasFocus()) {
            if (!pagerAdapter.isSearchMode) {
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
        // Already visible means a show has started or finished, so a second fade-in is skipped.
        if (findViewById<View>(ResourceIds.shadowView).visibility == View.VISIBLE) {
            return
        }
        // The cancel must come before setting VISIBLE: cancelling a running hide fires its cancel
        // and end callbacks, which set the overlay GONE, and the next line then overrides that.
        cancelShadowAnimator()
        findViewById<View>(ResourceIds.shadowView).visibility = View.VISIBLE
        findViewById<View>(ResourceIds.shadowView).alpha = 0f
        shadowAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener { animation ->
                findViewById<View>(ResourceIds.shadowView).alpha = animation.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                // Once the overlay is fully shown, the content beneath it and all its descendants
                // are hidden from accessibility services.
                override fun onAnimationEnd(animation: Animator?) {
                    findViewById<View>(R.id.content_container_view)?.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
                }
            })
            start()
        }
    }

    private fun hideShadow() {
        // GONE means the overlay is already hidden, so no fade-out is started.
        if (findViewById<View>(ResourceIds.shadowView).visibility == View.GONE) {
            return
        }
        cancelShadowAnimator()
        // The fade always runs from alpha 1 to 0, even when a show animation is cut short partway.
        shadowAnimator = ValueAnimator.ofFloat(1f, 0f).apply {
            addUpdateListener { animation ->
                findViewById<View>(ResourceIds.shadowView).alpha = animation.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    findViewById<View>(ResourceIds.shadowView).visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    findViewById<View>(ResourceIds.shadowView).visibility = View.GONE
                    // Once the fade-out ends, the content becomes reachable by accessibility
                    // services again.
                    findViewById<View>(R.id.content_container_view)?.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
                }
            })
            start()
        }
    }

    private fun cancelShadowAnimator() {
        // Null means no animation has run yet; a finished animator is left alone.
        shadowAnimator?.let {
            if (it.isRunning) {
                it.cancel()
            }
        }
    }

    private fun updateToolbarBackground() {
        // The search-style toolbar background applies only while the search view is visible with
        // no active search; any other state uses the standard background.
        if (findViewById<CleanableSearchView>(ResourceIds.searchView).visibility == View.VISIBLE && !findViewById<CleanableSearchView>(
                ResourceIds.searchView
            ).hasActiveSearch()
        ) {
            getToolbar().setBackgroundResource(R.drawable.bg_home_search_toolbar)
        } else {
            getToolbar().setBackgroundResource(R.drawable.bg_home_toolbar)
        }
    }

    private fun setSearchHint() {
        findViewById<CleanableSearchView>(ResourceIds.searchView).setHintText(R.string.search_number)
    }

    override fun onViewMoreClick(position: Int) {
        hideKeyboard()
        // Smooth-scrolls to the page of the section whose "view more" was tapped.
        findViewById<ViewPager>(ResourceIds.viewPager).setCurrentItem(position, true)
    }

    private fun setupCallLogFilter() {
        SettingsRegistry.getInstance().get("company_call_logs_filter")
            .also {
                // Any stored value that is not a CompanyCallLogFilter, null included, is replaced
                // with a new default filter.
                if (it !is CompanyCallLogFilter) {
                    SettingsRegistry.getInstance().put(
                        "company_call_logs_filter",
                        CompanyCallLogFilter()
                    )
                }
            }

        findViewById<LinearLayout>(ResourceIds.filterLayout).setOnClickListener {
            CallNavigator.openCompanyCallLogsFilter(this)
        }

        findViewById<TextView>(ResourceIds.filterText)?.text =
            CompanyCallLogFilters.getFilterSummary()
    }

    private fun setupViewPager(initSearch: Boolean?) {
        searchPageItems = generateSearchCompanyCallLogsPageItems(this)
        findViewById<ViewPager>(ResourceIds.viewPager).run {
            pagerAdapter = CompanyCallLogsPagerAdapter(
                supportFragmentManager,
                generateCompanyCallLogsPageItems(context),
                searchPageItems
            )
            // Keeps one page on each side of the current one alive.
            offscreenPageLimit = 1
            adapter = pagerAdapter
            addOnPageChangeListener(this@CompanyCallLogsActivity)

            // Applied before the first selection is posted, so the restored mode is in effect when
            // the page loads.
            initSearch?.let { pagerAdapter.isSearchMode = it }

            // The page-change listener is not called for the initially shown page, so that first
            // selection is posted by hand to load it.
            post { onPageSelected(this@CompanyCallLogsActivity.findViewById<ViewPager>(ResourceIds.viewPager).currentItem) }
        }
        ViewPagerTabLinker.bindTabsToPager(findViewById(ResourceIds.viewPager), findViewById(ResourceIds.tabLayout))
    }

    private fun setupTabs() {
        findViewById<TabLayout>(ResourceIds.tabLayout).run {
            setupWithViewPager(this@CompanyCallLogsActivity.findViewById<ViewPager>(ResourceIds.viewPager))

            // The layout is fixed only when the tabs fit the threshold and the resource flag is
            // false; otherwise the tabs scroll.
            tabMode = if (tabCount <= FIXED_TAB_COUNT && !ResourceUtils.getBoolean2(this@CompanyCallLogsActivity)) {
                TabLayout.MODE_FIXED
            } else {
                TabLayout.MODE_SCROLLABLE
            }

            updateTabDescriptions()
        }
    }

    private fun updateTabDescriptions() {
        findViewById<TabLayout>(ResourceIds.tabLayout).run {
            repeat(tabCount) {
                getTabAt(it)?.apply {
                    // Each tab gets its text with a one-based position and the total count. For
                    // example, the second of three tabs is formatted with its text, 2 and 3.
                    contentDescription =
                        getString(R.string.accessibility_tab_item, text, it + 1, tabCount)
                }
            }
        }
    }

    private fun updateSearchTextInPage() {
        (pagerAdapter.getItem(currentPage) as? CompanyCallListView)?.loadData(
            findViewById<CleanableSearchView>(ResourceIds.searchView).searchText
        )
    }

    private fun updateFragmentsSearchState() {
        // Walks every adapter position, not just the visible page, so pages shown later also have
        // load-more enabled.
        repeat(pagerAdapter.count) {
            val fragment = pagerAdapter.getItem(it)
            (fragment as? CompanyCallListView)?.setLoadMoreEnabled(true)
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Recorded so that updateSearchTextInPage, including the call from onActivityResult,
        // targets the selected page.
        currentPage = position
        updateSearchTextInPage()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    /**
     * Key shared by onSaveInstanceState and onCreate. It is set when the object is constructed, so
     * it is available before super.onCreate runs.
     */
    private val KEY_SEARCH_MODE = "in_search_mode"

    private var searchText: String? = null
    /**
     * Set when a filter result arrives during a search, and cleared once the search text is
     * emptied.
     */
    private var pendingRefresh = false
    private var currentPage = 0

    /**
     * Assigned in setupViewPager; its isSearchMode flag is the shared search-mode state read by
     * the overlay, save and search code.
     */
    private lateinit var pagerAdapter: CompanyCallLogsPagerAdapter
    private lateinit var searchPageItems: List<SearchCompanyCallLogsPageItem>
    /**
     * The latest overlay animator, cancelled before a new one starts so only one fade runs at a
     * time.
     */
    private var shadowAnimator: ValueAnimator? = null
    private var accessibilityHelper: AccessibilityStateHelper? = null
}
