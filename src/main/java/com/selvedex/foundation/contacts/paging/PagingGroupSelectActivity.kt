/*
 * Hosts paging-group selection: a search toolbar above one container that switches between the
 * list fragment and the search fragment. Typed text turns search mode on or off and passes the
 * trimmed query to the search fragment, while empty text brings the list back. Either fragment
 * reports a chosen number through onPhoneNumberSelected, which starts a call to that number after
 * ContactUtil.prefixWithStar84 is applied.
 */
package com.selvedex.foundation.contacts.paging

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.attofficeathand.android.R
import com.selvedex.foundation.contacts.ContactUtil
import com.selvedex.phone.telephony.makecall.MakeCallFlagListener
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.CleanableSearchListener
import app.binding.SearchToolbarBinding
import app.search.SearchQueryListener
import call.launcher.CallLauncher

class PagingGroupSelectActivity : AbstractBaseActivity(),
    CleanableSearchListener,
    PagingGroupSelectListener {
    private lateinit var appBarBinding: SearchToolbarBinding

    /**
     * Stays null until the first setSearchMode call, so the call made in onCreate with false
     * always runs and shows the list.
     */
    private var searching: Boolean? = null

    override fun getAppBarLayoutId(): Int = R.layout.paging_group_select_app_bar_view

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.paging_group_select_activity)
        appBarBinding = SearchToolbarBinding.bind(appBarView)
        setupSearchView()
        setSearchMode(false)
    }

    private fun setupSearchView() {
        appBarBinding.cleanableSearchView.apply {
            addListener(this@PagingGroupSelectActivity)
            setHintText(R.string.search)
        }
    }

    override fun onSearchFocusChanged(hasFocus: Boolean) {}

    override fun onClose() {
        finish()
    }

    override fun onSearchTextChanged(searchText: String?) {
        // For example, "  12 " becomes "12", and text made only of spaces switches back to the
        // list.
        val keyword = searchText.orEmpty().trim()
        if (keyword.isEmpty()) {
            setSearchMode(false)
        } else {
            // Search mode is set first because commitNow makes the search fragment exist before
            // the query is forwarded to it.
            setSearchMode(true)
            (findSearchFragment(supportFragmentManager) as? SearchQueryListener)
                ?.onQueryChanged(keyword)
        }
    }

    override fun setSearchMode(isSearchMode: Boolean) {
        // Repeated calls with the same mode skip the fragment transaction.
        if (searching == isSearchMode) return

        searching = isSearchMode

        if (isSearchMode) {
            showSearchFragment(supportFragmentManager)
        } else {
            showPagingGroupList(supportFragmentManager)
        }
    }

    private fun findListFragment(fm: FragmentManager): Fragment? {
        return fm.findFragmentByTag(PagingGroupListFragment.TAG)
    }

    private fun findSearchFragment(fm: FragmentManager): Fragment? {
        return fm.findFragmentByTag(PagingGroupSearchFragment.TAG)
    }

    /**
     * Fragments are looked up by tag, so existing ones, for example after recreation, are reused
     * instead of added twice. Hiding rather than removing keeps the other fragment's state.
     */
    private fun showPagingGroupList(fm: FragmentManager) {
        val existSearchFragment = findSearchFragment(fm)
        var pagingGroupListFragment = findListFragment(fm)
        fm.beginTransaction().run {
            if (pagingGroupListFragment == null) {
                pagingGroupListFragment = PagingGroupListFragment.newInstance()
                add(R.id.fragmentContainer, pagingGroupListFragment!!, PagingGroupListFragment.TAG)
            }
            existSearchFragment?.let {
                hide(it)
            }
            show(pagingGroupListFragment!!)
            // commitNow applies the change at once, so a tag lookup right after it finds the
            // fragment.
            commitNow()
        }
    }

    private fun showSearchFragment(fm: FragmentManager) {
        var searchFragment = findSearchFragment(fm)
        val existPagingGroupListFragment = findListFragment(fm)
        fm.beginTransaction().run {
            if (searchFragment == null) {
                searchFragment = PagingGroupSearchFragment.newInstance()
                add(R.id.fragmentContainer, searchFragment!!, PagingGroupSearchFragment.TAG)
            }
            existPagingGroupListFragment?.let {
                hide(it)
            }
            show(searchFragment!!)
            commitNow()
        }
    }

    /**
     * The call starts with an empty contact name, and the activity finishes only when the listener
     * reports a manual call.
     */
    override fun onPhoneNumberSelected(number: String?) {
        CallLauncher.startCallWithContactName(
            this,
            ContactUtil.prefixWithStar84(number),
            "",
            object : MakeCallFlagListener {
                override fun onFlagChanged(manualCall: Boolean) {
                    if (manualCall) {
                        finish()
                    }
                }
            }
        )
    }
}
