package com.selvedex.phone.telephony.page

import android.os.Bundle

/**
 * Interface to control search mode behavior
 */
interface SearchModeHost {
    /**
     * Enter search mode
     *
     * @param extras Optional extras
     */
    fun enterSearchMode(extras: Bundle? = null)

    /**
     * Exit search mode
     */
    fun exitSearchMode()
}
