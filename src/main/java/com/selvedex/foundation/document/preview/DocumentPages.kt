/*
 * Holds the page URLs, page view size, spacing and padding of a paged document, with spacing 16
 * and padding 0 by default, and registers listeners on its ChangeDispatcher.
 */
package com.selvedex.foundation.document.preview

import events.dispatch.ChangeDispatcher
import events.dispatch.PageChangeListener
import events.dispatch.PageLoadListener

class DocumentPages(
    val urls: List<String>,
    val pageViewSize: PageViewSize,
    val spacing: Int = DEFAULT_SPACING,
    val padding: Int = DEFAULT_PADDING
) {
    val loader = ChangeDispatcher()

    fun addListener(listener: PageChangeListener) {
        loader.addIndexListener(listener)
    }

    fun removeListener(listener: PageLoadListener) {
        loader.addCountListener(listener)
    }

    companion object {
        private const val DEFAULT_SPACING = 16
        private const val DEFAULT_PADDING = 0
    }
}
