/*
 * Hosts the text-message tab: a toolbar with a search item, a search-and-filter bar, a floating
 * new-message button, and a child container that a FragmentSwitcher flips between the conversation
 * list and a search results fragment. Query changes from the bar swap the children, and an empty
 * query returns to the list. Filter taps set the list's filter type, and a view model's per-filter
 * counts are pushed into the bar. The switcher and view model are created only in onFirstVisible,
 * so child-dependent calls before then do nothing. Selection mode in the list hides the search bar
 * and the button until it ends.
 */
package com.selvedex.phone.sms.list

import call.launcher.CallAnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import aldanix.AldaNix
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.common.RcPermissionUtil
import com.selvedex.core.common.RcServiceFeaturePermission
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.home.HomeTelemetry
import com.selvedex.foundation.home.navigation.NavigationListener
import com.selvedex.foundation.home.page.AbstractHomePageFragment
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.phone.sms.search.TextConversationsSearchFragment
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.FragmentSwitcher
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.fabspeeddial.FabSpeedDial
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import com.selvedex.widgets.utils.AccessibilityStateHelper
import com.selvedex.widgets.utils.FabUtils
import com.google.android.material.appbar.AppBarLayout
import app.crumb.ModelProvider
import navigation.HomeTab
import app.meeting.BannerPriorities
import com.attofficeathand.android.R.id as ViewIds
import drawable.DrawableUtils

/**
 * Contains and manages the text message tab
 */
class HomeTextMsgPageFragment : AbstractHomePageFragment(),
    TextConversationListFragment.ActionModeListener, SearchFilterView.OnFilterListener,
    SearchFilterView.OnSearchListener, RefreshableFragment, NavigationListener, ModelProvider {
    /**
     * Bitwise OR of banner flags handed to the BannerController attached in onViewCreated; adding
     * or removing a term changes which flags that controller receives.
     */
    private val featureMask = (
        AldaNix.bannerDurationB or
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
        )

    /**
     * Created in onFirstVisible; while it is null, every switch, refresh and current-fragment
     * lookup made through safe calls is skipped.
     */
    private var childPager: FragmentSwitcher? = null

    /**
     * Obtained in onFirstVisible from this fragment's ViewModelProvider, so it is scoped to the
     * fragment; its counts feed the filter badges.
     */
    private var viewModel: ConversationFilterViewModel? = null

    /**
     * Last search-open state seen by onSearchStateChanged, so the search-triggered event is
     * tracked only on a closed-to-open transition.
     */
    private var keyboardVisible = false

    /**
     * Set only by showConversationListFragment, to the switcher's current child when that is a
     * list fragment and otherwise to null; it is not cleared when search is shown.
     */
    private var conversationListFragment: TextConversationListFragment? = null

    /**
     * Assigned in setupAccessibility during onViewCreated; onResume reads it, and reading it
     * before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var accessibilityHelper: AccessibilityStateHelper

    // Views of the fragment layout, looked up on each access
    private val searchView: SearchFilterView
        get() = view?.findViewById<SearchFilterView>(ViewIds.searchFilterView)!!

    /**
     * Like searchView, the !! throws a NullPointerException when the fragment has no view, so
     * these must only be read while the view exists.
     */
    private val speedDial: FabSpeedDial
        get() = view?.findViewById<FabSpeedDial>(ViewIds.fabSpeedDial)!!

    private val searchBackgroundView: View
        get() = view?.findViewById<View>(ViewIds.searchBackgroundView)!!

    /**
     * Nullable, unlike the views above, so a missing toolbar or app bar yields null instead of
     * throwing.
     */
    private val toolbar: Toolbar?
        get() = view?.findViewById(ViewIds.toolbar)

    private val appBarLayout: AppBarLayout?
        get() = view?.findViewById(ViewIds.appBarLayout)

    /**
     * Dismisses the search bar's filter popup; called from onPause.
     */
    private fun clearSearchText() {
        searchView.dismissFilterPopup()
    }

    /**
     * Opens the search bar, then asks the current child to refresh; run when the toolbar search
     * item is tapped.
     */
    private fun resetSearchFilter() {
        searchView.openSearch()
        refreshCurrentPage()
    }

    /**
     * Closes the search only when no query is typed, so a pending query survives pauses and
     * bottom-sheet expansion.
     */
    private fun clearSearchFocusIfEmpty() {
        if (searchView.searchText.isEmpty()) {
            searchView.closeSearch()
        }
    }

    private fun showConversationList() {
        // Show text conversations list
        showConversationListFragment()
    }

    /**
     * Setup fab
     */
    private fun setupFab() {
        // A tap requests contacts and opens a conversation with null as the second argument, then
        // logs the tap.
        speedDial.fab.setImageDrawable(DrawableUtils.getFabIcon(lifecycleActivity, R.string.icon_new_sms))
        speedDial.setOnFabClickListener {
            SmsConversationHelper.requestContactsAndOpen(requireActivity(), null)
            SmsEventTracker.trackNewSmsTapped()
        }
        // Visibility depends on send permissions, which are checked here and again when selection
        // mode ends.
        updateFabState()

        FabUtils.setup(speedDial.getFab(), 0, null)
    }

    /**
     * Binds the toolbar as the action bar, then builds the accessibility helper tied to the view
     * lifecycle owner.
     */
    private fun setupAccessibility() {
        setActionBar(toolbar)
        accessibilityHelper = AccessibilityStateHelper(
            requireContext(),
            viewLifecycleOwner,
            appBarLayout,
            toolbar
        )
    }

    /**
     * NO_HIDE_DESCENDANTS hides the list and all its children from screen readers while the search
     * overlay covers it; this does nothing if no list fragment or list view is cached.
     */
    private fun setListAccessibilityImportance(isEnabled: Boolean) {
        if (isEnabled) {
            conversationListFragment?.view?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            conversationListFragment?.view?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    private fun showConversationListFragment() {
        // The string tag plus the class identify the child; the cast afterwards yields null if the
        // current child isn't a list fragment.
        childPager?.switchTo("TextConversationListFragment", TextConversationListFragment::class.java)
        conversationListFragment = childPager?.currentFragment as? TextConversationListFragment
    }

    private fun showSearchFragment() {
        childPager?.switchTo("TextConversationsSearchFragment", TextConversationsSearchFragment::class.java)
    }

    /**
     * Only ends the list's action mode, if a list fragment is cached.
     */
    private fun refreshConversationList() {
        conversationListFragment?.finishActionMode()
    }

    /**
     * The overlay and the list's screen-reader exposure always flip together. For example, true
     * with an empty query fades the overlay in and hides the list, while false or a non-empty
     * query fades it out and exposes the list. The visibility checks skip fades that are already
     * in the requested state.
     */
    private fun updateSearchVisibility(isShowConversationList: Boolean) {
        if (isShowConversationList && searchView.searchText.isEmpty()) {
            if (searchBackgroundView.visibility != View.VISIBLE) {
                ViewAnimationHelper.fadeIn(searchBackgroundView)
            }

            setListAccessibilityImportance(false)
        } else {
            if (searchBackgroundView.visibility != View.GONE) {
                ViewAnimationHelper.fadeOut(searchBackgroundView)
            }

            setListAccessibilityImportance(true)
        }
    }

    /**
     * Each map entry sets the bar's filter keyed by the enum constant's name, for example "UNREAD"
     * with its count.
     */
    private fun applyFilterCounts(counts: HashMap<ConversationFilterType, Int>) {
        for ((key, value) in counts) {
            searchView.setFilterByKey(key.name, value)
        }
    }

    /**
     * The button shows when either SMS_SEND or PAGER_SEND is enabled and is hidden otherwise; its
     * content description is set on every call.
     */
    private fun updateFabState() {
        onSearchEnabledChanged((
            RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND) ||
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
            ))
        speedDial.contentDescription = getString(R.string.new_text)
    }

    private fun onSearchEnabledChanged(enabled: Boolean) {
        speedDial.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun getFabSpeedDial(): FabSpeedDial? {
        return view?.findViewById(ViewIds.fabSpeedDial)
    }

    /**
     * isShowingSearch is read before any switch. For example, the first character typed while the
     * list shows gives false, switches to search, passes the keyword and fades the overlay out.
     * Clearing the text while search shows gives true, returns to the list and fades the overlay
     * in when the bar's text is empty.
     */
    override fun onSearchQueryChanged(newText: String?) {
        val isShowConversationList = newText.isNullOrEmpty()
        val isShowingSearch = (childPager?.currentFragment is TextConversationsSearchFragment)
        if (isShowConversationList) {
            showConversationList()
        } else {
            if (!isShowingSearch) {
                showSearchFragment()
            }
            (childPager?.currentFragment as? TextConversationsSearchFragment)?.setSearchKeyword(newText)
        }
        updateSearchVisibility(isShowingSearch)
    }

    /**
     * Hides both the search bar and the button while the list is in selection mode.
     */
    override fun onSelectionModeStarted() {
        searchView.visibility = View.GONE
        onSearchEnabledChanged(false)
    }

    /**
     * Delegates to the current child if it is refreshable; otherwise nothing happens.
     */
    override fun refreshCurrentPage() {
        (childPager?.currentFragment as? RefreshableFragment)?.refreshCurrentPage()
    }

    /**
     * Opening tracks the search event only if the previous state was closed; closing hides the
     * soft keyboard using the search bar's window token.
     */
    override fun onSearchStateChanged(isOpen: Boolean) {
        if (isOpen) {
            if (!keyboardVisible) {
                SmsEventTracker.trackLocalSearchTriggered()
            }
        } else {
            KeyboardUtil.hideKeyboardFromWindow(context, searchView.windowToken)
        }
        keyboardVisible = isOpen
        updateSearchVisibility(isOpen)
    }

    override fun onSelectionModeEnded() {
        searchView.visibility = View.VISIBLE
        onSearchEnabledChanged(
            (
                RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.SMS_SEND) ||
                    RcPermissionUtil.isRcFeaturePermissionEnabled(RcServiceFeaturePermission.PAGER_SEND)
                )
        )
    }

    /**
     * Exits unless the list is the current child. The index is compared with enum ordinals, so
     * DRAFT.ordinal selects DRAFT and any unmatched index falls back to ALL before the choice is
     * applied and tracked.
     */
    override fun onFilterSelected(filterIndex: Int) {
        val fragment = childPager?.currentFragment as? TextConversationListFragment ?: return
        val selectedFilter =
            if (filterIndex == ConversationFilterType.UNREAD.ordinal) {
                ConversationFilterType.UNREAD
            } else if (filterIndex == ConversationFilterType.DRAFT.ordinal) {
                ConversationFilterType.DRAFT
            } else if (filterIndex == ConversationFilterType.FAILED.ordinal) {
                ConversationFilterType.FAILED
            } else {
                ConversationFilterType.ALL
            }
        fragment.setFilterType(selectedFilter)

        SmsEventTracker.trackTextFilter(selectedFilter)
    }

    /**
     * Refreshes the current child and records a scroll-to-top telemetry event for the text tab.
     */
    override fun onNavigationRequested() {
        refreshCurrentPage()
        HomeTelemetry.trackScrollToTopTab(HomeTab.TEXT)
    }

    /**
     * The inflated layout must contain the search bar, speed dial, overlay, toolbar and
     * fragmentContainer ids that the rest of this class looks up.
     */
    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.text_msg_page_fragment, container, false)
    }

    /**
     * Closes an empty search and ends any list action mode when the bottom navigation expands.
     */
    override fun onBottomNavigationExpanded(bottomSheetView: View) {
        super.onBottomNavigationExpanded(bottomSheetView)
        clearSearchFocusIfEmpty()
        refreshConversationList()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing the toolbar menu first keeps repeated calls from stacking duplicate search
        // items; the click handler returns true to consume the event.
        toolbar?.run {
            this.menu?.clear()
            inflateMenu(R.menu.home_search_menu)
            this.menu.findItem(R.id.menu_search)?.run {
                icon = DrawableUtils.getMenuIcon(
                    lifecycleActivity,
                    R.string.icon_search
                )
                title = getString(R.string.search_texts)
                setOnMenuItemClickListener {
                    CallAnalyticsTracker.trackHeaderSearchIconTapped(PhoneItemType.TEXT)
                    resetSearchFilter()
                    true
                }
            }
        }
    }

    /**
     * Runs before super.onPause so the popup and an empty search close as the tab pauses.
     */
    override fun onPause() {
        clearSearchText()
        clearSearchFocusIfEmpty()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        accessibilityHelper.refreshTouchExplorationState()
    }

    /**
     * Sets up everything that needs only the view; the child fragments and the view model wait
     * until onFirstVisible.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAccessibility()
        setupFab()
        setHasOptionsMenu(true)
        searchView.setOnFilterListener(this)
        searchView.setOnSearchListener(this)
        searchBackgroundView.setOnClickListener {
            searchView.closeSearch()
        }
        attachDelegate(BannerController(featureMask))
    }

    /**
     * Counts are observed with the view lifecycle owner, so updates stop with the view. The list
     * is shown only when the switcher has no current child, and then badge counts are requested.
     */
    override fun onFirstVisible(savedInstanceState: Bundle?) {
        childPager = FragmentSwitcher(childFragmentManager, R.id.fragmentContainer)
        viewModel = ViewModelProvider(this).get(ConversationFilterViewModel::class.java)
        viewModel?.counts?.observe(viewLifecycleOwner) { filterCounts ->
            applyFilterCounts(filterCounts)
        }
        if (childPager?.currentFragment == null) {
            showConversationListFragment()
        }
        viewModel?.queryBadges()
    }

    /**
     * Breadcrumb model with a fixed display name and identifier.
     */
    override fun getModel(): CrumbModel = CrumbModel("Text", "Glip_Mobile_phone_text")

    companion object
}
