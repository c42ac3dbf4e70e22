/*
 * Wraps two controllers made through ControllerFacade when the model is built. One records that
 * the duplicate banner was closed, and the other answers whether the banner should show. Both are
 * destroyed in onCleared, when the owning scope ends.
 */
package com.selvedex.video.meeting.banner

import androidx.lifecycle.ViewModel
import com.selvedex.core.common.IRcIntegrationStatusUiController
import com.selvedex.core.joinnow.IJoinNowSettingsUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class CalendarDuplicateViewModel : ViewModel() {

    private var accountStatusController: IRcIntegrationStatusUiController

    private val joinNowSettings: IJoinNowSettingsUiController

    init {
        accountStatusController =
            ControllerFacade.createRcIntegrationStatusUi(null)

        joinNowSettings = ControllerFacade.createJoinNowSettingsUi()
    }

    fun closeDuplicateBanner() {
        accountStatusController.closeDuplicateBanner()
    }

    fun shouldShowDuplicateBanner(): Boolean {
        return joinNowSettings.shoudShowDuplicationBanner()
    }

    override fun onCleared() {
        accountStatusController.onDestroy()
        joinNowSettings.onDestroy()
    }
}
