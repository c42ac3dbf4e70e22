/*
 * Defines the status queries a caller can make of one account source: its auth state, sync status
 * per area, whether a calendar sign-in button is needed, and which scope groups are granted.
 */
package com.selvedex.foundation.settings.thirdaccount.provider

import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus

interface AccountStatusProvider {
    fun getSourceType(): EContactSourceType

    fun getAuthStatus(): EAuthStatus

    fun getDirectorySyncStatus(): ESyncStatus

    fun getContactSyncStatus(): ESyncStatus

    fun getCalendarSyncStatus(): ESyncStatus

    fun needShowCalendarSignInButton(): Boolean

    fun getScopeGroups(): ArrayList<EScopeGroup>
}
