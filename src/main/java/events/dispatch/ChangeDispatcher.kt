package events.dispatch

/**
 * Sends page events to two separate listener lists: index changes and loaded counts. Listeners are
 * called in the order they were added. Once added, they stay registered for the dispatcher's
 * lifetime.
 */
class ChangeDispatcher {

    private val countListeners = ArrayList<PageLoadListener>()

    private val indexListeners = ArrayList<PageChangeListener>()

    fun notifyIndex(page: Int) {
        indexListeners.forEach {
            it.onPageChanged(page)
        }
    }

    fun notifyCount(count: Int) {
        countListeners.forEach {
            it.onPageLoaded(count)
        }
    }

    /**
     * The contains check uses equals, so adding an equal listener a second time is ignored.
     */
    fun addIndexListener(listener: PageChangeListener) {
        if (!indexListeners.contains(listener)) {
            indexListeners.add(listener)
        }
    }

    fun addCountListener(listener: PageLoadListener) {
        if (!countListeners.contains(listener)) {
            countListeners.add(listener)
        }
    }
}
