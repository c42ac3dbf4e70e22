package com.selvedex.foundation.home.navigation

/** A home tab page that scrolls back to its top when its selected tab is tapped again. */
interface ScrollToTopHandler {
    fun scrollToTop()
}
