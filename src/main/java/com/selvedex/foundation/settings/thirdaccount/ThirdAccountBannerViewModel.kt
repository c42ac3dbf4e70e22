/*
 * Owns an integration-status controller, created with a null delegate and destroyed in onCleared.
 * dismissTokenExpiredBanner maps a contact source to a provider id and closes that provider's
 * token-expired banner. Only GOOGLE and MICROSOFT map to a provider, and other source types are
 * ignored.
 */
package com.selvedex.foundation.settings.thirdaccount

import androidx.lifecycle.ViewModel
import com.selvedex.core.common.EContactSourceType
import com.selvedex.core.common.EProviderId
import com.selvedex.foundation.app.platform.ControllerFacade

class ThirdAccountBannerViewModel : ViewModel() {
    private val integrationStatusController = ControllerFacade.createRcIntegrationStatusUi(null)

    override fun onCleared() {
        integrationStatusController.onDestroy()
        super.onCleared()
    }

    fun dismissTokenExpiredBanner(type: EContactSourceType) {
        when (type) {
            EContactSourceType.GOOGLE -> {
                integrationStatusController.closeTokenExpiredBanner(EProviderId.GOOGLE)
            }
            EContactSourceType.MICROSOFT -> {
                integrationStatusController.closeTokenExpiredBanner(EProviderId.MICROSOFT)
            }
            else -> {
                // Do nothing
            }
        }
    }
}
