/*
 * Adapts the shared integration status controller to AccountStatusProvider for the Microsoft
 * source by passing the fixed EProviderId.MICROSOFT on every query. It holds no state of its own,
 * so each answer reflects whatever the controller reports at call time, and it offers no receiver
 * or callback of its own.
 */
package com.selvedex.foundation.settings.thirdaccount.provider

import com.selvedex.core.common.EAuthStatus
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.EScopeGroup
import com.selvedex.core.common.ESyncStatus
import com.selvedex.core.common.IRcIntegrationStatusUiController

class MicrosoftAccountStatusProvider(private val externalContactStatusUiController: IRcIntegrationStatusUiController) : AccountStatusProvider {

    override fun getSourceType(): EContactSourceType = EContactSourceType.MICROSOFT

    /**
     * This is the fixed key sent with every controller call. Changing it would make this provider
     * report another source's status while getSourceType still says MICROSOFT.
     */
    private val providerId = EProviderId.MICROSOFT

    override fun getDirectorySyncStatus(): ESyncStatus {
        return externalContactStatusUiController.getDirectorySyncStatus(providerId)
    }

    override fun getAuthStatus(): EAuthStatus {
        return externalContactStatusUiController.getAuthStatus(providerId)
    }

    override fun needShowCalendarSignInButton(): Boolean {
        return externalContactStatusUiController.needShowCalendarSignInButton(providerId)
    }

    override fun getScopeGroups(): ArrayList<EScopeGroup> {
        return externalContactStatusUiController.getScopeGroups(providerId)
    }

    override fun getContactSyncStatus(): ESyncStatus {
        return externalContactStatusUiController.getContactSyncStatus(providerId)
    }

    override fun getCalendarSyncStatus(): ESyncStatus {
        return externalContactStatusUiController.getCalendarSyncStatus(providerId)
    }
}
