package com.selvedex.widgets.search

/**
 * Receives text and focus changes of the search field in CleanableSearchView.
 */
interface CleanableSearchListener {
    /**
     * String indicates the text after changing search
     */
    fun onSearchTextChanged(changedFrom: String?)

    /**
     * @param hasFocus hasFocus indicates the state if the searchView has focus when getting event
     */
    fun onSearchFocusChanged(hasFocus: Boolean)
}
