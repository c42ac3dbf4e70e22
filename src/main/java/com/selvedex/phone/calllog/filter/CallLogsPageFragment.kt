/*
 * Hosts the phone call-log page, with a search filter bar of call-type tabs on top and a container
 * below. The container's child fragment is either the list for the selected type or a search
 * fragment while a query is typed. The selected type is held in selectedFilterType. It is set from
 * saved state in onCreate, from the given bundle in readArguments, from a restored page bundle in
 * onPageStateRestored, and by tab picks. The child switcher and view listeners are set up in
 * onFirstVisible, so callbacks that arrive earlier see a null switcher and skip page changes. A
 * shared view model pushes the missed-call count into the tab badge.
 */
package com.selvedex.phone.calllog.filter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.calllog.CallLogAnalytics
import aldanix.AldaNix
import com.selvedex.phone.fax.filter.FaxFilterFactory
import phone.calllog.tab.CallLogTab
import phone.calllog.tab.CallLogType
import com.attofficeathand.android.R
import com.selvedex.crumb.model.CrumbModel
import com.selvedex.foundation.home.actionmode.ActionModeCloseListener
import com.selvedex.foundation.home.actionmode.ActionModeManager
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.phone.calllog.list.CallLogsFragment
import com.selvedex.phone.calllog.search.CallLogsSearchFragment
import com.selvedex.phone.telephony.page.HomePhonePageFragment
import com.selvedex.phone.telephony.page.PageRestoreListener
import com.selvedex.phone.telephony.page.PhoneItemType
import com.selvedex.phone.telephony.page.SearchModeHost
import com.selvedex.uikit.base.activity.ActivityHost
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.EnumUtil
import com.selvedex.uikit.utils.FragmentSwitcher
import com.selvedex.uikit.utils.KeyboardUtil
import com.selvedex.widgets.bottomnavigationmorelayout.BottomNavigationMoreLayout
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import com.google.android.material.appbar.AppBarLayout
import com.attofficeathand.android.R.id as ResourceIds
import app.crumb.ModelProvider

class CallLogsPageFragment :
    AbstractBaseFragment(),
    SearchFilterView.OnSearchListener,
    SearchFilterView.OnFilterListener,
    RefreshableFragment,
    ActionModeManager,
    PageRestoreListener,
    SearchModeHost,
    BottomNavigationMoreLayout.OnBottomNavigationMoreStateChangeListener,
    ModelProvider {

    companion object {
        /**
         * Intent extra and page-restore key holding a CallLogType name; newInstance copies it into
         * arguments under NAVIGATION_PAGE_KEY.
         */
        private const val SELECTED_CALLS_TYPE_KEY = "selected_calls_navigation_item_type"
        private const val NAVIGATION_PAGE_KEY = "navigation_page"
        /**
         * Saved-state key for the selected type, written in onSaveInstanceState and read back in
         * onCreate.
         */
        private const val SELECTED_PAGE_KEY = "selected_page"

        @JvmStatic
        fun createIntent(toType: CallLogType): Intent {
            // Targets the calls item of the home phone page and carries the wanted type by its
            // enum name.
            val intent = HomePhonePageFragment.newIntent(PhoneItemType.CALLS)
            intent.putExtra(SELECTED_CALLS_TYPE_KEY, toType.name)
            return intent
        }

        fun newInstance(bundle: Bundle?): CallLogsPageFragment {
            val fragment = CallLogsPageFragment()
            val arguments = Bundle()
            // With no bundle or no type entry, the arguments stay empty.
            if (bundle != null && bundle.containsKey(SELECTED_CALLS_TYPE_KEY)) {
                arguments.putString(NAVIGATION_PAGE_KEY, bundle.getString(SELECTED_CALLS_TYPE_KEY))
            }
            fragment.arguments = arguments
            return fragment
        }
    }

    /**
     * Created in onFirstVisible and null before that.
     */
    private var pageNavigator: FragmentSwitcher? = null
    private var filterViewModel: MissedCallBadgeViewModel? = null

    /**
     * Holds the last search focus state so the search analytics event fires only when focus turns
     * on.
     */
    private var searchFocused = false

    /**
     * Set in onCreate; every method that indexes it needs onCreate to have run first.
     */
    private lateinit var filterItems: List<CallLogTab>
    private var selectedFilterType: CallLogType = CallLogType.ALL_CALLS

    private fun loadFilterItems() {
        filterItems = FaxFilterFactory.generateCallLogsFilterItems(requireContext())
    }

    private fun onMissedCallCountChanged(count: Int) {
        // Sets the count badge on the missed-call tab, found by the enum name used as its key.
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!
            .setFilterByKey(CallLogType.MISSED_CALL.name, count)
    }

    private fun onFilterButtonClicked(view: View?) {
        this.view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.closeSearch()
    }

    private fun restoreSelectedType(bundle: Bundle?) {
        // Runs in onCreate after the tabs load; a saved type that parses overrides the current
        // one.
        if (bundle != null) {
            EnumUtil.parseEnum(CallLogType::class.java, bundle.getString(SELECTED_PAGE_KEY))
                ?.let {
                    selectedFilterType = it
                }
        }
    }

    private fun updateParentToolbar(visible: Boolean) {
        // Only a parent that is an ActivityHost is notified; any other parent is skipped.
        val hostActivity = (parentFragment as? ActivityHost)
        if (hostActivity != null) {
            if (visible) {
                hostActivity.onDelayFinished(AldaNix.bannerDurationD)
            } else {
                hostActivity.onDelayStarted(AldaNix.bannerDurationD)
            }
        }
    }

    private fun updateSearchFilterVisibility(visible: Boolean) {
        // The filter panel shows only while search is active and its text is empty, for example
        // when the field is focused but nothing is typed. A null text counts as not empty. While
        // the panel shows, the call list is hidden from accessibility.
        if (visible && view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)?.searchText?.length == 0) {
            if (view?.findViewById<View>(ResourceIds.filterPanel)!!.visibility != View.VISIBLE) {
                ViewAnimationHelper.fadeIn(view?.findViewById<View>(ResourceIds.filterPanel))
            }
            setCallListAccessible(false)
        } else {
            if (view?.findViewById<View>(ResourceIds.filterPanel)!!.visibility != View.GONE) {
                ViewAnimationHelper.fadeOut(view?.findViewById<View>(ResourceIds.filterPanel))
            }
            setCallListAccessible(true)
        }
    }

    private fun selectFilterItem() {
        // indexOfFirst gives -1 when no tab has the type, and that value is passed to setSelection
        // unchanged.
        val index = filterItems.indexOfFirst { it.type == selectedFilterType }
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.closeSearch()
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.setSelection(index)
    }

    private fun resetSearch() {
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.dismissFilterPopup()
    }

    private fun collapseIfEmpty() {
        // Closes search only when nothing was typed, so a typed query stays in place; a null
        // search text throws here.
        if (view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.searchText!!.length == 0) {
            view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.closeSearch()
        }
    }

    override fun exitSearchMode() {
        collapseIfEmpty()
    }

    override fun onSearchQueryChanged(query: String?) {
        // Null and empty queries both return to the list for the selected type.
        val searchCleared = query.isNullOrEmpty()
        // This is read before any switch, so the visibility update at the end uses whether search
        // was already shown when this call began.
        val searchShown = pageNavigator?.currentFragment is CallLogsSearchFragment
        if (searchCleared) {
            // Indexes filterItems by ordinal, so it relies on the tabs being listed in CallLogType
            // order.
            pageNavigator?.show(filterItems[selectedFilterType.ordinal])
        } else {
            if (!searchShown) {
                pageNavigator?.switchTo("CallLogsSearchFragment", CallLogsSearchFragment::class.java)
            }
            (pageNavigator?.currentFragment as? CallLogsSearchFragment)?.setSearchText(query)
        }
        updateSearchFilterVisibility(searchShown)
    }

    override fun scrollToTop() {
        (pageNavigator?.currentFragment as? RefreshableFragment)?.scrollToTop()
        view?.findViewById<AppBarLayout>(ResourceIds.appBar)!!.setExpanded(true)
    }

    override fun onSearchStateChanged(state: Boolean) {
        if (state) {
            if (!searchFocused) {
                CallLogAnalytics.trackCallLogLocalSearch()
            }
        } else {
            // Hides the keyboard when search closes.
            KeyboardUtil.hideKeyboardFromWindow(context, view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.windowToken)
        }
        // Updated after the check, so the analytics event is sent only on a change from false to
        // true.
        searchFocused = state
        updateSearchFilterVisibility(state)
    }

    override fun enterSearchMode(bundle: Bundle?) {
        // Opens search, then scrolls the child to the top and expands the app bar.
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.openSearch()
        scrollToTop()
    }

    override fun addListener(actionMode: ActionModeCloseListener) {
        // Hides the search bar while an action mode is active; removeListener shows it again.
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.visibility = View.GONE
    }

    override fun readArguments(savedInstanceState: Bundle?) {
        // Reads NAVIGATION_PAGE_KEY, the key newInstance writes into arguments; a missing or
        // unparsed name keeps the current type.
        if (savedInstanceState != null) {
            EnumUtil.parseEnum(CallLogType::class.java, savedInstanceState.getString(NAVIGATION_PAGE_KEY))
                ?.let {
                    selectedFilterType = it
                }
        }
    }

    override fun removeListener(actionMode: ActionModeCloseListener) {
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.visibility = View.VISIBLE
    }

    override fun onFilterSelected(index: Int) {
        // selectedFilterType changes only when the switcher reports that the page was shown, but
        // the filter event is tracked either way.
        if (pageNavigator != null && pageNavigator!!.show(filterItems[index])) {
            selectedFilterType = filterItems[index].type
        }
        CallLogAnalytics.trackCallLogFilter(filterItems[index].type)
    }

    private fun setCallListAccessible(isAccessible: Boolean) {
        var fragment: CallLogsFragment? = null
        val currentFragment = pageNavigator?.currentFragment
        if (currentFragment is CallLogsFragment) {
            fragment = currentFragment
        }
        // Only a call-list child is changed; a search child or no child leaves accessibility as it
        // is.
        fragment ?: return
        fragment.view?.importantForAccessibility =
            if (isAccessible) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    }

    override fun createFallbackView(inflater: LayoutInflater?, container: ViewGroup?, saveInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.calllogs_page_fragment, container, false)
    }

    override fun onBottomNavigationExpanded(bottomSheet: View) {
        (pageNavigator?.currentFragment as? CallLogsFragment)?.onBottomNavigationExpanded(bottomSheet)
    }

    override fun onBottomNavigationCollapsed(bottomSheet: View) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadFilterItems()
        restoreSelectedType(savedInstanceState)
    }

    override fun onPause() {
        // Dismisses the filter popup and closes an empty search before the parent host gets
        // onDelayStarted.
        resetSearch()
        collapseIfEmpty()
        updateParentToolbar(false)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        updateParentToolbar(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the type by name so restoreSelectedType can parse it back.
        outState.putString(SELECTED_PAGE_KEY, selectedFilterType.name)
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        pageNavigator = FragmentSwitcher(childFragmentManager, R.id.container)
        filterViewModel = ViewModelProvider(this).get(MissedCallBadgeViewModel::class.java)
        // Each badge count change updates the missed-call tab.
        filterViewModel?.badgeCount?.observe(viewLifecycleOwner, { onMissedCallCountChanged(it) })
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.setOnFilterListener(this)
        view?.findViewById<SearchFilterView>(ResourceIds.searchFilterView)!!.setOnSearchListener(this)
        view?.findViewById<View>(ResourceIds.filterPanel)!!.setOnClickListener { onFilterButtonClicked(it) }
        // Selects the tab for selectedFilterType only when the container has no child yet, so an
        // existing child page is kept.
        if (pageNavigator?.currentFragment == null) {
            selectFilterItem()
        }
        if (filterViewModel != null) {
            filterViewModel!!.startBadgeUpdates()
        }
        updateParentToolbar(true)
    }

    override fun onPageStateRestored(bundle: Bundle?) {
        if (bundle != null) {
            // Uses the same key that createIntent writes, then reselects the tab, which also
            // closes search.
            EnumUtil.parseEnum(CallLogType::class.java, bundle.getString(SELECTED_CALLS_TYPE_KEY))
                ?.let {
                    selectedFilterType = it
                    selectFilterItem()
                }
        }
    }

    override fun getModel(): CrumbModel {
        // Fixed section and page names for this screen.
        return CrumbModel("Phone", "Glip_Mobile_phone_calls")
    }
}
