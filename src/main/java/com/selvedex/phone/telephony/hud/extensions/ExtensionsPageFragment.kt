/*
 * Hosts the extensions screen and swaps a child container between the extensions list and the
 * search results according to the SearchFilterView callbacks. The search-open flag is saved with
 * the instance state and restored on first visibility, before the FragmentSwitcher is built and
 * the matching child is shown. Query changes choose the child and pass the keyword on to search. A
 * tap-to-close mask covers the list while search is open with an empty query, and the list is
 * hidden from accessibility for as long as the mask shows.
 */
package com.selvedex.phone.telephony.hud.extensions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.attofficeathand.android.R
import com.selvedex.foundation.searchfilter.SearchFilterView
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import com.selvedex.uikit.base.fragment.RefreshableFragment
import com.selvedex.uikit.utils.FragmentSwitcher
import com.selvedex.widgets.search.utils.ViewAnimationHelper
import com.google.android.material.appbar.AppBarLayout
import hud.telephony.HudTracker

class ExtensionsPageFragment : AbstractBaseFragment(), SearchFilterView.OnSearchListener,
    RefreshableFragment {

    private var fragmentSwitcher: FragmentSwitcher? = null
    /**
     * Set only by onSearchStateChanged and restoreSearchMode; query changes alone do not change
     * it.
     */
    private var isSearchMode = false

    override fun createFallbackView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_hud_extensions_page, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saving the flag lets a recreated fragment reopen on the search child.
        super.onSaveInstanceState(outState.apply {
            putBoolean(KEY_SEARCH_MODE, isSearchMode)
        })
    }

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        setupListeners()
    }

    override fun onFirstVisible(savedInstanceState: Bundle?) {
        super.onFirstVisible(savedInstanceState)
        // Restores the flag before the switcher exists, so the first switchFragment call picks the
        // saved child.
        restoreSearchMode(savedInstanceState)
        fragmentSwitcher = FragmentSwitcher(childFragmentManager, R.id.container)
        switchFragment(isSearchMode)
    }

    private fun switchFragment(isSearchMode: Boolean) {
        if (isSearchMode) {
            fragmentSwitcher?.switchTo("ExtensionsSearchFragment", ExtensionsSearchFragment::class.java)
        } else {
            fragmentSwitcher?.switchTo(ExtensionsListFragment.TAG, ExtensionsListFragment::class.java)
        }
    }

    // The mask stays visible only while searching with an empty query
    private fun updateSearchUi(isSearchMode: Boolean) {
        // The mask hides when search is closed or the query has text, and shows only when search
        // is open with an empty query.
        if (!isSearchMode || !requireView().findViewById<SearchFilterView>(R.id.search_filter_view).searchText.isNullOrEmpty()) {
            // Checking current visibility avoids restarting a fade on a mask already in the target
            // state.
            if (requireView().findViewById<View>(R.id.search_mask).visibility != View.GONE) {
                ViewAnimationHelper.fadeOut(requireView().findViewById(R.id.search_mask))
            }
            // True here makes the list view important for accessibility again; the else branch
            // passes false to hide the list and its descendants while the mask covers it.
            updateAccessibility(true)
        } else {
            if (requireView().findViewById<View>(R.id.search_mask).visibility != View.VISIBLE) {
                ViewAnimationHelper.fadeIn(requireView().findViewById(R.id.search_mask))
            }
            updateAccessibility(false)
        }
    }

    private fun setupListeners() {
        requireView().findViewById<SearchFilterView>(R.id.search_filter_view).setOnSearchListener(this)
        // Tapping the mask closes the search on the SearchFilterView.
        requireView().findViewById<View>(R.id.search_mask).setOnClickListener { handleClearClick(it) }
    }

    private fun handleClearClick(view: View) {
        requireView().findViewById<SearchFilterView>(R.id.search_filter_view).closeSearch()
    }

    private fun restoreSearchMode(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isSearchMode = savedInstanceState.getBoolean(KEY_SEARCH_MODE, false)
        }
    }

    private fun updateAccessibility(isSearchMode: Boolean) {
        // Only an ExtensionsListFragment child is changed, so this does nothing while the search
        // child is shown or before onFirstVisible creates the switcher.
        val tragerFragment = fragmentSwitcher?.currentFragment
        if (tragerFragment is ExtensionsListFragment) {
            tragerFragment.view?.importantForAccessibility = if (isSearchMode) {
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            }
        }
    }

    override fun refresh() {
        val fragment = fragmentSwitcher?.currentFragment
        // Forwards the refresh to the current child when it supports it, then expands the app bar.
        if (fragment is RefreshableFragment) {
            fragment.refresh()
        }
        requireView().findViewById<AppBarLayout>(R.id.app_bar_layout).setExpanded(true)
    }

    override fun onSearchQueryChanged(keyword: String?) {
        // A cleared query returns to the list, and text shows the search child and runs the search
        // on it.
        if (keyword.isNullOrEmpty()) {
            switchFragment(false)
        } else {
            switchFragment(true)
            val targetFragment = fragmentSwitcher?.currentFragment
            if (targetFragment is ExtensionsSearchFragment) {
                targetFragment.search(keyword)
            }
        }
        // Always passes true, so the mask follows only whether the query is empty.
        updateSearchUi(true)
    }

    override fun onSearchStateChanged(isOpen: Boolean) {
        // Closing the search always returns to the list, and opening it is logged.
        isSearchMode = isOpen
        if (isOpen.not()) {
            switchFragment(false)
        } else {
            HudTracker.logSearch()
        }
        updateSearchUi(isSearchMode)
    }

    companion object {
        private const val KEY_SEARCH_MODE = "is_search_mode"
    }

}
