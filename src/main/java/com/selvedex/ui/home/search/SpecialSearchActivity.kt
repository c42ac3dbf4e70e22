/*
 * Shows one SpecialSearchFragment for a single search type, seeded from two intent extras, and
 * reruns its search whenever the box text changes or is submitted. handleIntent fills searchKey
 * and searchType. onCreate then pre-fills the search view and builds the fragment from those
 * values. Later queries go straight to that fragment. Both setupSearchView and
 * addSpecialSearchFragment read the lateinit fields, so handleIntent has to have set them first.
 */
package com.selvedex.ui.home.search

import android.content.Intent
import android.os.Bundle
import com.attofficeathand.android.R
import com.selvedex.core.ESearchType
import com.selvedex.ui.R as UiR
import com.selvedex.ui.app.config.ActivityConfigOption
import com.selvedex.uikit.base.activity.AbstractBaseActivity
import com.selvedex.widgets.search.MaterialSearchView

open class SpecialSearchActivity : AbstractBaseActivity(), MaterialSearchView.OnQueryTextListener {
    private lateinit var searchKey: String

    private lateinit var searchType: ESearchType

    private lateinit var specialSearchFragment: SpecialSearchFragment

    override fun getAppBarLayoutId(): Int {
        return R.layout.search_app_bar_view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.special_search_activity)
        setActivityOption(ActivityConfigOption(1))
        setDisplayHomeAsUpEnabled(false)
        setupSearchView()
        addSpecialSearchFragment()
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // A missing key becomes an empty string, so the box starts blank with the cursor at 0.
        searchKey = intent?.getStringExtra(EXTRA_SEARCH_KEY) ?: ""
        // A missing type falls back to SEARCH_NOCONTENT; a string that names no ESearchType
        // constant makes valueOf throw IllegalArgumentException.
        searchType = ESearchType.valueOf(
            intent?.getStringExtra(EXTRA_SEARCH_TYPE) ?: ESearchType.SEARCH_NOCONTENT.name
        )
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        searchFromQuery()
        return true
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // Typing and submitting behave the same here: both run a full search, never a quick one.
        searchFromQuery()
        return true
    }

    private fun addSpecialSearchFragment() {
        specialSearchFragment = SpecialSearchFragment.newInstance(searchKey, searchType)
        // replace swaps out whatever the container held, so only this one fragment stays there.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, specialSearchFragment)
            .commit()
    }

    private fun setupSearchView() {
        findViewById<MaterialSearchView>(UiR.id.search_view)?.apply {
            setHint(getString(R.string.search))
            setVoiceSearch(false)
            setSuggestionsEnabled(false)
            setEllipsize(true)
            setSearchViewBackListener(object : MaterialSearchView.SearchViewBackListener {
                override fun onSearchViewBack(searchView: MaterialSearchView?): Boolean {
                    this@SpecialSearchActivity.onBackPressed()
                    return true
                }
            })

            setOnSearchViewListener(object : MaterialSearchView.SearchViewListener {
                override fun onSearchViewShown() {}
                override fun onSearchViewCleared() {}
                override fun onSearchViewClosed() {
                    finish()
                    overridePendingTransition(0, R.anim.slide_right_out)
                }
            })
            // The text is set before the query listener is attached, so seeding the box starts no
            // search through these callbacks.
            setText(searchKey)
            setSelection(searchKey.length)
            setOnQueryTextListener(this@SpecialSearchActivity)
        }
    }

    private fun searchFromQuery() {
        val query = findViewById<MaterialSearchView>(UiR.id.search_view).text
        specialSearchFragment.search(query, false)
    }

    companion object {
        /**
         * Keys shared with PhoneSearchActivity, which writes these extras.
         */
        internal const val EXTRA_SEARCH_KEY = "search_key"
        internal const val EXTRA_SEARCH_TYPE = "search_type"
    }
}
