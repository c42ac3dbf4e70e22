/*
 * Runs the shared local search screen for contacts. It builds a result handler and a
 * ContactSearchSource once, and hands that source to a LocalSearchAdapter with avatars turned off.
 * It also logs analytics for how long a search takes and which results are tapped. The source's
 * result limit is switched off whenever the "view_more_search" argument is true, which newInstance
 * always sets. Search timing needs showLoading2 to run before hideLoading2, because only
 * showLoading2 records the start time.
 */
package com.selvedex.foundation.contacts.search

import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import com.attofficeathand.android.R
import com.selvedex.core.ELocalSearchCategory
import com.selvedex.core.ELocalSearchType
import com.selvedex.foundation.contacts.ContactAnalytics
import com.selvedex.foundation.contacts.search.local.ContactSearchSource
import com.selvedex.foundation.contacts.search.local.LocalSearchAdapter
import com.selvedex.foundation.contacts.search.local.LocalSearchFragment
import com.selvedex.foundation.contacts.selection.SelectionAction
import com.selvedex.uikit.utils.putEnumArgument
import com.selvedex.widgets.recyclerview.ItemClickAdapter
import app.search.LocalSearchResultHandler
import app.search.SearchQueryListener

class SearchContactsFragment : LocalSearchFragment(), SearchQueryListener {

    /**
     * Uptime in milliseconds at the last showLoading2. It stays 0 until then, so a directory
     * search that hides loading first would log the whole uptime.
     */
    private var searchStartTime: Long = 0

    override fun initPresenter() {
        // Guarded so a repeat call keeps the existing presenter and data source instead of
        // replacing them.
        if (presenter == null) {
            presenter = LocalSearchResultHandler(this, searchType, uiController)
            val dataSource = ContactSearchSource(maxResultLimit, presenter.getViewModel())
            // A missing key or a null arguments bundle both count as false, which leaves the limit
            // in force.
            dataSource.setLimitDisabled(arguments?.getBoolean("view_more_search", false) ?: false)
            this.dataSource = dataSource
        }
    }

    override fun createSearchAdapter(): ItemClickAdapter<*> {
        return LocalSearchAdapter(dataSource).apply {
            setShowAvatars(false)
        }
    }

    override fun hideLoading2() {
        super.hideLoading2()
        if (searchType == ELocalSearchType.LOCAL_SEARCH_DIRECTORY_CONTACTS) {
            ContactAnalytics.logSearchTimeConsumption(SystemClock.uptimeMillis() - searchStartTime, "company contact search")
        }
    }

    override fun showLoading2() {
        super.showLoading2()
        searchStartTime = SystemClock.uptimeMillis()
    }

    override fun initEmptyView() {
        super.initEmptyView()
        emptyView.isNestedScrollingEnabled = true
        emptyView.setDescriptionLayout(R.layout.search_contact_empty_layout)
        emptyView.setContainerGravity(Gravity.TOP)
        emptyView.setImageResource(0)
    }

    override fun onItemClick(view: View, position: Int) {
        super.onItemClick(view, position)
        // Nothing is logged when the source has no item at this position.
        val contactItem = dataSource.getItem(position, true) ?: return
        val searchType = dataSource.sectionTypeForPosition(position)
        ContactAnalytics.logSearchResultTapped(searchType, contactItem)
    }

    companion object {

        const val TAG = "SearchContactsFragment"

        @JvmStatic
        fun newInstance(searchType: ELocalSearchType): SearchContactsFragment {
            val arguments = Bundle().apply {
                // Enums are stored by ordinal, so reordering ELocalSearchType or
                // ELocalSearchCategory would map existing bundles to different constants.
                putInt("search_type", searchType.ordinal)
                putInt("search_category", ELocalSearchCategory.LOCAL_SEARCH_UNIFIED_CONTACT.ordinal)
                putBoolean("view_more_search", true)
                putBoolean("is_show_session", false)
                putEnumArgument("data_source_type", SelectionAction.CONTACT_SEARCH_ITSELF)
            }
            return SearchContactsFragment().apply {
                this.arguments = arguments
            }
        }
    }
}
