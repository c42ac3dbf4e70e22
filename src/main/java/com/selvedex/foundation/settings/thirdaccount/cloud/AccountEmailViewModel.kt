/*
 * Gives a screen the email address linked to a provider account, kept across configuration
 * changes; the view model owns its status controller and destroys it when cleared.
 */
package com.selvedex.foundation.settings.thirdaccount.cloud

import androidx.lifecycle.ViewModel
import com.selvedex.core.common.EProviderId
import com.selvedex.core.common.IRcIntegrationStatusUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class AccountEmailViewModel : ViewModel() {

    private val integrationStatusController: IRcIntegrationStatusUiController =
        ControllerFacade.createRcIntegrationStatusUi(null)

    fun getAccountEmail(providerId: EProviderId): String {
        return integrationStatusController.getEmailAddress(providerId)
    }

    override fun onCleared() {
        // The controller is created by this view model, so it is torn down here before the base
        // cleanup.
        integrationStatusController.onDestroy()
        super.onCleared()
    }
}
