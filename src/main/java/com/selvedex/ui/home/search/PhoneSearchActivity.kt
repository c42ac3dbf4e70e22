/*
 * Changes only the see-more step of the shared search screen: it starts PhoneSpecialSearchActivity
 * directly, with the current query and the search type as extras.
 */
package com.selvedex.ui.home.search

import android.content.Intent
import com.selvedex.core.ESearchType
import com.selvedex.ui.R as UiR
import com.selvedex.ui.home.HomeSearchTracker
import com.selvedex.widgets.search.MaterialSearchView

/**
 * Search activity for the phone
 */
class PhoneSearchActivity : HomeSearchActivity() {
    override fun onSeeMoreClicked(searchType: ESearchType, searchController: SearchController) {
        val intent = Intent(this, PhoneSpecialSearchActivity::class.java)
        intent.putExtra(SpecialSearchActivity.EXTRA_SEARCH_KEY, findViewById<MaterialSearchView>(UiR.id.searchView).text)
        // The enum name is stored so that SpecialSearchActivity can rebuild the value with
        // ESearchType.valueOf.
        intent.putExtra(SpecialSearchActivity.EXTRA_SEARCH_TYPE, searchType.name)
        startActivity(intent)
        HomeSearchTracker.logSeeMore(searchType)
    }
}
