/*
 * Search progress: the current position, the total count, and whether a search is running.
 */
package app.gartevo

data class SearchNumberData(var currentIndex: Int, var totalCount: Int, var isSearching: Boolean = false)
