package com.selvedex.phone.fax.filter

/**
 * What the home screen tells the fax page: search shown or hidden, search enabled, and the page
 * selected or left.
 */
interface FaxPageCallbacks {
    fun setSearchVisible(visible: Boolean)

    fun onSearchEnabledChanged(enabled: Boolean)

    fun onHomePageSelectedChanged(visible: Boolean)
}
