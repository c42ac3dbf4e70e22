/*
 * Sends an admin upgrade notification for a PhoenixPromptView and routes the outcome back to that
 * view. The controller and callback are created on first use. Each request wraps the same callback
 * with the view through CallbackWrappers before the controller receives it.
 */
package com.selvedex.foundation.phoenix.view

import com.selvedex.core.IPhoenixUpgradeCallback
import com.selvedex.core.IPhoenixUpgradeUiController
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class PhoenixPromptPresenter(private val view: PhoenixPromptView) {

    private val controller: IPhoenixUpgradeUiController by lazy {
        ControllerFacade.createPhoenixUpgradeUi()
    }

    private val callback: IPhoenixUpgradeCallback by lazy {
        UpgradeCallback()
    }

    fun requestAdminUpgrade() {
        controller.notifyAdminForUpgrade(CallbackWrappers.wrapPhoenixUpgrade(callback, view))
    }

    private inner class UpgradeCallback : IPhoenixUpgradeCallback() {
        override fun onNotificationComplete(isComplete: Boolean) {
            // Forwards the outcome unchanged: true for a completed notification.
            view.showUpgradeNotificationResult(isComplete)
        }
    }
}
