package com.selvedex.phone.fax.filter

/**
 * What the home screen tells the fax page: search shown or hidden, and search enabled.
 */
interface FaxPageCallbacks {
    fun setSearchVisible(visible: Boolean)

    fun onSearchEnabledChanged(enabled: Boolean)
}
