/*
 * Receives the page, as an Int, after a change of page.
 */
package events.dispatch

interface PageChangeListener {
    fun onPageChanged(page: Int)
}
