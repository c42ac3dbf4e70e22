/*
 * Reports a fixed, always-connected status for the cloud source, keeping no state and making no
 * external lookups.
 */
package com.selvedex.foundation.settings.thirdaccount.provider

import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus

class CloudAccountStatusProvider : AccountStatusProvider {

    override fun getSourceType(): EContactSourceType = EContactSourceType.CLOUD

    override fun getDirectorySyncStatus(): ESyncStatus {
        // The directory status is ISYNC_FINISHED here, unlike the FSYNC_FINISHED returned for
        // contacts and calendar.
        return ESyncStatus.ISYNC_FINISHED
    }

    override fun getAuthStatus(): EAuthStatus {
        return EAuthStatus.CONNECTED
    }

    override fun needShowCalendarSignInButton(): Boolean {
        return false
    }

    override fun getScopeGroups(): ArrayList<EScopeGroup> {
        // A new empty list is built on each call, so a caller may change it without affecting
        // later calls.
        return ArrayList<EScopeGroup>()
    }

    override fun getContactSyncStatus(): ESyncStatus {
        return ESyncStatus.FSYNC_FINISHED
    }

    override fun getCalendarSyncStatus(): ESyncStatus {
        return ESyncStatus.FSYNC_FINISHED
    }
}
