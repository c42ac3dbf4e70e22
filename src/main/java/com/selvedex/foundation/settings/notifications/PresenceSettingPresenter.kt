/*
 * Sends presence changes to a platform controller. When the controller reports that a change was
 * not authorized, it asks the settings view to refresh.
 */
package com.selvedex.foundation.settings.notifications

import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.IPresenceSettingDelegate
import com.selvedex.core.common.IPresenceSettingUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class PresenceSettingPresenter(presenceSettingView: NotificationSettingsView) :
    IPresenceSettingDelegate() {

    private val presenceSettingView: NotificationSettingsView = presenceSettingView
    private val presenceController: IPresenceSettingUiController =
        ControllerFacade.createPresenceSettingUi()

    fun setPresence(id: Long, presenceState: EPrensenceState) {
        // An id of zero is ignored, and no request is sent.
        if (id == 0L) {
            return
        }
        // Passes itself as the delegate, so the result arrives in onPresenceSetting.
        presenceController.setPresence(id, presenceState, this)
    }

    override fun onPresenceSetting(presenceState: EPrensenceState, authorized: Boolean) {
        if (!authorized) {
            presenceSettingView.refresh()
        }
    }
}
