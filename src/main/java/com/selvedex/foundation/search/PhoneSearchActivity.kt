/*
 * Replaces the base type-selection behavior: instead of going through ShareLauncher, it starts
 * PhoneSpecialSearchActivity with the current query and the type's enum name as extras, then
 * records the same telemetry.
 */
package com.selvedex.foundation.search

import android.content.Intent
import android.os.Bundle
import com.selvedex.core.ESearchType
import com.selvedex.foundation.home.HomeTelemetry
import app.binding.SearchTabsBinding

/**
 * [HomeSearchActivity] that opens the search for a selected type in [PhoneSpecialSearchActivity].
 */
class PhoneSearchActivity : HomeSearchActivity() {
    /**
     * A second binding of the same app bar, made after super.onCreate; onSearchTypeSelected needs
     * it to be assigned first.
     */
    private lateinit var binding: SearchTabsBinding

    override fun onSearchTypeSelected(
        searchType: ESearchType,
        searchController: SearchController
    ) {
        val intent = Intent(this, PhoneSpecialSearchActivity::class.java).apply {
            putExtra(
                SpecialSearchActivity.EXTRA_SEARCH_KEY,
                binding.searchView.text
            )
            // Sent as the enum name, which SpecialSearchActivity turns back into a type with
            // valueOf.
            putExtra(SpecialSearchActivity.EXTRA_SEARCH_TYPE, searchType.name)
        }
        startActivity(intent)
        HomeTelemetry.trackViewMoreSearchResults(searchType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SearchTabsBinding.bind(appBarView)
    }
}
