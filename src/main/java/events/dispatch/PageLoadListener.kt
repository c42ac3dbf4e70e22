/*
 * Receives the page, as an Int, once that page has loaded.
 */
package events.dispatch

interface PageLoadListener {
    fun onPageLoaded(page: Int)
}
