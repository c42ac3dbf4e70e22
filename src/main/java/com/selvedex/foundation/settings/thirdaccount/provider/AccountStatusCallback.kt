/*
 * Receives freshly computed auth and sync status when a source's contact or calendar access
 * changes.
 */
package com.selvedex.foundation.settings.thirdaccount.provider

import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.ESyncStatus

interface AccountStatusCallback {
    fun onContactStatusChanged(authStatus: EAuthStatus, syncStatus: ESyncStatus)

    fun onCalendarStatusChanged(authStatus: EAuthStatus, syncStatus: ESyncStatus)
}
