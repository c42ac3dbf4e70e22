/*
 * Shows the results for one search type in a single fragment under a search field. handleIntent
 * reads the keyword and the type from the intent extras. onCreate then fills the search field with
 * that keyword and installs a SpecialSearchFragment built from both. Every text change or submit
 * re-runs the fragment's search with afterKeywordSet false.
 */
package com.selvedex.foundation.search

import android.content.Intent
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.common.banner.BannerController
import com.selvedex.core.ESearchType
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.MaterialSearchView
import aldanix.AldaNix
import app.binding.SearchToolbarBinding3

/**
 * The activity for special search which extends from [AbstractBaseActivity].
 *
 */
open class SpecialSearchActivity : AbstractBaseActivity(),
    MaterialSearchView.OnQueryTextListener {
    companion object {
        /**
         * These extra keys are shared with PhoneSearchActivity, which fills both when it starts
         * this screen.
         */
        const val EXTRA_SEARCH_KEY = "search_key"
        const val EXTRA_SEARCH_TYPE = "search_type"
    }

    private val searchView: MaterialSearchView by lazy { appBarViewBinding.searchView }

    private lateinit var appBarViewBinding: SearchToolbarBinding3
    /**
     * Assigned only in handleIntent, so it must have run before setupSearchView and
     * showSearchFragment read these.
     */
    private lateinit var searchKey: String
    private lateinit var searchType: ESearchType
    private lateinit var specialSearchFragment: SpecialSearchFragment

    override fun getAppBarLayoutId(): Int = R.layout.search_app_bar_view

    private fun setupSearchView() {
        searchView.run {
            setHint(getString(R.string.search))
            setVoiceSearch(false)
            showSearch(false)
            setEllipsize(true)
            setSearchViewBackListener {
                onBackPressed()
                return@setSearchViewBackListener true
            }
            setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
                override fun onSearchViewClosed() {
                    finish()
                    overridePendingTransition(
                        0,
                        R.anim.slide_right_out
                    )
                }

                override fun onSearchViewShown() {}

                override fun onSearchViewExpanded() {}
            })
            // Prefills the keyword and moves the cursor to its end.
            setText(searchKey)
            setSelection(searchKey.length)
            // Attached after setText, so the initial keyword is written before this activity
            // listens for changes.
            setOnQueryTextListener(this@SpecialSearchActivity)
        }
    }

    private fun updateSearchResults() {
        specialSearchFragment.search(searchView.text, false)
    }

    private fun showSearchFragment() {
        // The fragment receives the same key and type; replace leaves only this fragment in
        // fragment_container.
        specialSearchFragment = SpecialSearchFragment.createFragment(searchKey, searchType)
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, specialSearchFragment)
            .commit()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing extra or a null intent gives an empty keyword.
        searchKey = intent?.getStringExtra(EXTRA_SEARCH_KEY) ?: ""

        // Falls back to SEARCH_NOCONTENT when no search type is given.
        val searchTypeString =
            intent?.getStringExtra(EXTRA_SEARCH_TYPE)
            ?: ESearchType.SEARCH_NOCONTENT.name
        // valueOf throws IllegalArgumentException if the extra is not an exact ESearchType name.
        searchType = ESearchType.valueOf(searchTypeString)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.special_search_activity)
        appBarViewBinding = SearchToolbarBinding3.bind(appBarView)

        setBannerController(
            BannerController(
                AldaNix.bannerDurationB
            )
        )
        setTitleVisible(false)
        setupSearchView()
        // Needs searchKey and searchType from handleIntent, and runs after the search view is set
        // up.
        showSearchFragment()
    }

    override fun onQueryTextChange(newText: String): Boolean {
        // Searches with the full current text of the search view rather than newText; submit
        // behaves the same way.
        updateSearchResults()
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        updateSearchResults()
        return true
    }
}
