/*
 * Runs the fax tab: a search-and-filter bar sits above a container where a FragmentSwitcher shows
 * either a FaxListFragment for the chosen FaxFilterType or a FaxSearchFragment. The page type can
 * come from arguments, saved state or an incoming intent, each stored as the enum name.
 * navigateToPage moves to a type by selecting its position in searchFilterView, while
 * onFilterSelected does the switch and records currentPageType. Filter counts flow from
 * FaxViewModel into the bar, keyed by type name. The switcher and view model are created only in
 * onFirstVisible, so uses of them go through null-safe calls.
 */
package com.selvedex.phone.fax.filter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.home.VisibilityListener
import com.selvedex.foundation.home.navigation.NavigationListener
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.phone.fax.FaxAnalytics
import com.selvedex.phone.fax.FaxFilterItem
import com.selvedex.phone.fax.FaxFilterType
import com.selvedex.phone.fax.FaxListFragment
import com.selvedex.phone.fax.search.FaxSearchFragment
import com.selvedex.phone.fax.FaxNavigator
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.utils.FragmentSwitcher
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.uikit.utils.Logger
import com.selvedex.widgets.fabspeeddial.FabSpeedDial
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.selvedex.widgets.utils.FabUtils
import app.meeting.BannerPriorities
import kotlinx.android.synthetic.main.fax_page_fragment.*
import call.launcher.CallAnalyticsTracker
import navigation.HomeTab
import aldanix.AldaNix
import app.crumb.ModelProvider
import drawable.DrawableUtils

class HomeFaxPageFragment : AbstractHomePageFragment(), RefreshableFragment, FaxPageCallbacks,
    SearchFilterView.OnSearchListener, SearchFilterView.OnFilterListener, FaxSearchFragment.SearchParentCallback,
    VisibilityListener, ModelProvider, NavigationListener {

    private var pageSwitcher: FragmentSwitcher? = null
    private var viewModel: FaxViewModel? = null
    /**
     * Last focus state seen by onSearchStateChanged, so the search-triggered event is tracked only
     * when focus changes from off to on.
     */
    private var isSearchFocused = false
    private lateinit var accessibilityHelper: AccessibilityStateHelper
    /**
     * Filled in onCreate from FaxFilterFactory; onFilterSelected indexes this list by the same
     * position that navigateToPage passes to setSelection.
     */
    private var filterItems = mutableListOf<FaxFilterItem>()
    /**
     * Starts as ALL, is replaced by saved state, arguments or a successful filter selection, and
     * is written back in onSaveInstanceState.
     */
    private var currentPageType = FaxFilterType.ALL

    /**
     * Bitwise OR of constants from AldaNix and BannerPriorities, handed to the BannerController
     * attached in onViewCreated.
     */
    private val featureFlags = AldaNix.bannerDurationB or
        AldaNix.bannerDurationC or
        AldaNix.bannerDurationF or
        BannerPriorities.CALENDAR_DUPLICATE_PRIORITY or
        BannerPriorities.MEETING_BANNER_PRIORITY or
        BannerPriorities.ROOM_CONTROLLER_BANNER_PRIORITY or
        AldaNix.bannerDurationG or
        AldaNix.bannerDurationH or
        BannerPriorities.SWITCH_MEETING_PRIORITY or
        AldaNix.bannerDurationL or
        AldaNix.bannerDurationM or
        AldaNix.bannerDurationN or
        AldaNix.bannerDurationW

    override fun getFabSpeedDial(): FabSpeedDial? {
        return fab_new_fax
    }

    override fun setSearchVisible(visible: Boolean) {
        searchFilterView.visibility = if (visible) View.GONE else View.VISIBLE
    }

    /**
     * The type is applied only if the string parses to a FaxFilterType, but the key is removed
     * even when parsing fails, so the same bundle cannot apply it again later.
     */
    override fun readArguments(extras: Bundle?) {
        if (extras != null && extras.containsKey(FAX_PAGE_TYPE_KEY)) {
            EnumUtil.parseEnum(FaxFilterType::class.java, extras.getString(FAX_PAGE_TYPE_KEY))?.run {
                currentPageType = this
            }
            extras.remove(FAX_PAGE_TYPE_KEY)
        }
    }

    /**
     * The counts observer is tied to the view lifecycle and registered before loadCounts. The
     * first page is chosen only when the switcher has no current child, so an existing child
     * fragment is kept rather than replaced.
     */
    override fun onFirstVisible(savedInstanceState: Bundle?) {
        pageSwitcher = FragmentSwitcher(childFragmentManager, R.id.container)
        viewModel = ViewModelProvider(this).get(FaxViewModel::class.java)
        viewModel?.filterCounts()
            ?.observe(viewLifecycleOwner) { counts -> updateFilterCounts(counts) }
        setupSearchListeners()
        if (pageSwitcher?.currentFragment == null) {
            navigateToPage(currentPageType)
        }
        viewModel?.loadCounts()
    }

    /**
     * The toolbar and fab need the inflated views, so they are set up here rather than in
     * onCreate.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupFab()
        attachDelegate(BannerController(featureFlags))
    }

    override fun createFallbackView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fax_page_fragment, container, false)
    }

    private fun setupToolbar() {
        setActionBar(activity_toolbar)
        accessibilityHelper = AccessibilityStateHelper(requireContext(), viewLifecycleOwner, app_bar_layout, activity_toolbar)
    }

    /**
     * A tap starts a new fax through FaxNavigator and tracks the tap. setupNewFaxButton then shows
     * the fab only when the fax feature permission is enabled.
     */
    private fun setupFab() {
        fab_new_fax.fab.setImageDrawable(DrawableUtils.getIconDrawable(lifecycleActivity, R.string.icon_new_fax))
        fab_new_fax.setOnFabClickListener {
            FaxNavigator.startNewFaxWithNumbers(requireActivity(), "Home screen + button", 0, null)
            FaxAnalytics.trackCreateNewTapped()
        }
        setupNewFaxButton()
        FabUtils.setup(fab_new_fax.fab, 0, null)
    }

    private fun setupSearchListeners() {
        searchFilterView.setOnFilterListener(this)
        searchFilterView.setOnSearchListener(this)
        fax_search_text.setOnClickListener {
            searchFilterView.closeSearch()
        }
    }

    private fun setupNewFaxButton() {
        onSearchEnabledChanged(
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.FAX)
        )
        fab_new_fax.contentDescription = getString(R.string.new_fax)
    }

    /**
     * Clears the toolbar menu before inflating, so repeated calls do not add the search item
     * twice. Tapping search opens the search field and refreshes the current page.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        activity_toolbar?.run {
            this.menu?.clear()
            inflateMenu(R.menu.home_search_menu)
            this.menu.findItem(R.id.menu_search)?.run {
                icon = DrawableUtils.getTintedIconDrawable(lifecycleActivity, R.string.icon_search)
                title = getString(R.string.search_texts)
                setOnMenuItemClickListener {
                    CallAnalyticsTracker.trackHeaderSearchIconTapped(PhoneItemType.FAX)
                    refreshFaxList()
                    return@setOnMenuItemClickListener true
                }
            }
        }
    }

    /**
     * Filter items are loaded before the saved type is restored, and a saved type overrides the
     * default ALL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFilterItems()
        restoreSavedPageType(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Reselecting the tab refreshes the visible child page and records the event.
     */
    override fun onNavigationRequested() {
        refreshCurrentPage()
        HomeTelemetry.trackScrollToTopTab(HomeTab.FAX)
    }

    /**
     * Closes search only if its text is empty, then forwards the event to the child when it is a
     * list page; a search page gets nothing.
     */
    override fun onBottomNavigationExpanded(bottomSheet: View) {
        super.onBottomNavigationExpanded(bottomSheet)
        collapseEmptySearch()
        (pageSwitcher?.currentFragment as? FaxListFragment)?.onBottomNavigationExpanded(
            bottomSheet
        )
    }

    /**
     * Shows the new-fax fab when enabled is true and removes it from layout otherwise.
     */
    override fun onSearchEnabledChanged(enabled: Boolean) {
        fab_new_fax.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        accessibilityHelper.refreshTouchExplorationState()
    }

    /**
     * Dismisses any open filter popup and closes an empty search before the superclass pauses.
     */
    override fun onPause() {
        resetSearchFilter()
        collapseEmptySearch()
        super.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(CURRENT_FAX_PAGE_TYPE_KEY, currentPageType.name)
    }

    /**
     * Each time the page becomes visible while the view model reports a failed fax, it jumps to
     * the FAILED filter, whatever filter was selected before.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (visible && viewModel?.hasFailedFax() == true) {
            Logger.info(TAG, "(HomeFaxPageFragment.kt:370) onVisibilityChanged Has failed fax, switch to failed filter.")
            navigateToPage(FaxFilterType.FAILED)
        }
    }

    /**
     * Forwards only when the child implements RefreshableFragment; a null or other child is
     * ignored.
     */
    override fun refreshCurrentPage() {
        val currentPage = pageSwitcher?.currentFragment
        if (currentPage is RefreshableFragment) {
            currentPage.refreshCurrentPage()
        }
    }

    private fun refreshFaxList() {
        searchFilterView.openSearch()
        refreshCurrentPage()
    }

    override fun hideSearchBar() {
        searchFilterView.closeSearch()
    }

    /**
     * filterItems[position] throws if position is outside the list.
     */
    override fun onFilterSelected(position: Int) {
        val filterItem = filterItems[position]
        // Page type and analytics change only when pageSwitcher.show returns true.
        if (pageSwitcher?.show(filterItems[position], arguments) == true) {
            currentPageType = filterItem.type
            FaxAnalytics.trackFaxFilter(filterItem.type)
        }
    }

    /**
     * Closes search first so a list page is shown. indexOfFirst gives -1 when no item has
     * pageType, and that -1 goes to setSelection unchanged. currentPageType is not set here.
     */
    private fun navigateToPage(pageType: FaxFilterType) {
        Logger.debug(TAG, "(HomeFaxPageFragment.kt:325) navigateToPage Fax item type: $pageType")
        val filterPosition = filterItems.indexOfFirst { it.type == pageType }
        searchFilterView.closeSearch()
        searchFilterView.setSelection(filterPosition)
    }

    /**
     * Each count is keyed by the type's enum name, the same string FaxFilterItem.getTitle returns.
     */
    private fun updateFilterCounts(filterCountMap: HashMap<FaxFilterType, Int>) {
        for (entry in filterCountMap.entries) {
            val filterType = entry.key
            val count = entry.value
            searchFilterView.setFilterByKey(key = filterType.name, number = count)
        }
    }

    /**
     * An empty or null query returns to the current filter's list, looked up by enum ordinal, so
     * this relies on filterItems holding one item per FaxFilterType in declaration order. A
     * non-empty query switches to the search fragment only if it is not already shown, then passes
     * every query to it. isInSearchPage reflects the child before this call.
     */
    override fun onSearchQueryChanged(query: String?) {
        val currentFragment = pageSwitcher?.currentFragment
        val isInSearchPage = currentFragment is FaxSearchFragment
        if (query.isNullOrEmpty()) {
            pageSwitcher?.show(filterItems[currentPageType.ordinal])
        } else {
            if (!isInSearchPage) {
                pageSwitcher?.switchTo(
                    "FaxSearchFragment",
                    FaxSearchFragment::class.java
                )
            }
            (pageSwitcher?.currentFragment as? FaxSearchFragment)
                ?.setSearchText(query)
        }
        updateSearchVisibility(isInSearchPage)
    }

    /**
     * Example: going from unfocused to focused tracks one event, and further focused calls track
     * nothing until focus is lost. Losing focus hides the keyboard.
     */
    override fun onSearchStateChanged(isFocus: Boolean) {
        if (isFocus) {
            if (!isSearchFocused) {
                FaxAnalytics.trackLocalSearchTriggered()
            }
        } else {
            KeyboardUtil.hideKeyboardFromWindow(context, searchFilterView.windowToken)
        }
        isSearchFocused = isFocus
        updateSearchVisibility(isFocus)
    }

    /**
     * The overlay text shows only while in search with empty search text, and the list is then
     * hidden from accessibility services. Any other case fades the overlay out and exposes the
     * list again; tapping the overlay closes search.
     */
    private fun updateSearchVisibility(isInSearch: Boolean) {
        if (isInSearch) {
            if (searchFilterView.searchText.isEmpty()) {
                if (fax_search_text.visibility != View.VISIBLE) {
                    ViewAnimationHelper.fadeIn(fax_search_text)
                }
                setListAccessibility(false)
                return
            }
        }
        if (fax_search_text.visibility != View.GONE) {
            ViewAnimationHelper.fadeOut(fax_search_text)
        }
        setListAccessibility(true)
    }

    /**
     * Does nothing when the current child is not a FaxListFragment or has no view yet.
     */
    private fun setListAccessibility(isAccessible: Boolean) {
        val currentFragment: FaxListFragment =
            pageSwitcher?.currentFragment as? FaxListFragment ?: return

        currentFragment.view?.importantForAccessibility = if (isAccessible)
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        else
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    override fun handleNewIntent(intent: Intent?) {
        intent ?: return
        handleIntentPageType(intent.extras)
    }

    /**
     * Unlike readArguments, this navigates at once instead of only recording the type. The key is
     * removed afterwards, even if parsing failed.
     */
    private fun handleIntentPageType(extras: Bundle?) {
        if (extras != null && extras.containsKey(FAX_PAGE_TYPE_KEY)) {
            EnumUtil.parseEnum(FaxFilterType::class.java, extras.getString(FAX_PAGE_TYPE_KEY))?.run {
                navigateToPage(this)
            }
            extras.remove(FAX_PAGE_TYPE_KEY)
        }
    }

    private fun resetSearchFilter() {
        searchFilterView.dismissFilterPopup()
    }

    /**
     * Keeps search open when the user has typed something.
     */
    private fun collapseEmptySearch() {
        if (searchFilterView.searchText.isNotEmpty()) return

        searchFilterView.closeSearch()
    }

    private fun loadFilterItems() {
        filterItems = FaxFilterFactory.generateFaxFilterItems(requireContext())
    }

    /**
     * A missing or unparseable saved value leaves currentPageType unchanged.
     */
    private fun restoreSavedPageType(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            EnumUtil.parseEnum(FaxFilterType::class.java, it.getString(CURRENT_FAX_PAGE_TYPE_KEY))
                ?.run {
                    currentPageType = this
                }
        }
    }

    override fun getModel(): CrumbModel {
        return CrumbModel("Phone", "Glip_Mobile_phone_fax")
    }

    companion object {
        private const val TAG = "FaxPageFragment"
        private const val FAX_PAGE_TYPE_KEY = "fax_page_type"
        private const val CURRENT_FAX_PAGE_TYPE_KEY = "current_fax_page_type"

        /**
         * Puts the page type, as its enum name, under the key that handleNewIntent reads.
         */
        @JvmStatic
        fun createIntent(toType: FaxFilterType): Intent {
            return Intent().apply {
                putExtra(FAX_PAGE_TYPE_KEY, toType.name)
            }
        }

        /**
         * Same as createIntent, plus the extras FaxListFragment.createArguments builds for faxId.
         */
        fun createFaxIntent(faxId: Long, pageType: FaxFilterType): Intent {
            return Intent().apply {
                putExtra(FAX_PAGE_TYPE_KEY, pageType.name)
                putExtras(FaxListFragment.createArguments(faxId))
            }
        }
    }
}
