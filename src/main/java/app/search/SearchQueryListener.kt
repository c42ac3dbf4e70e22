package app.search

/**
 * A listener interface that is used when search query changed
 */
interface SearchQueryListener {
    /**
     * The method is invoked when a new search query was set
     *
     * @param query The new search query
     */
    fun onQueryChanged(query: String)
}
