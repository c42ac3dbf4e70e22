package com.selvedex.phone.telephony.page

/**
 * Notifies the host about page state changes
 */
interface PageStateListener {
    /**
     * Called when search mode is enabled or disabled
     */
    fun onSearchEnabledChanged(enabled: Boolean)

    /**
     * Called when edit mode is entered or exited
     */
    fun onEditModeChanged(isEditMode: Boolean)
}
