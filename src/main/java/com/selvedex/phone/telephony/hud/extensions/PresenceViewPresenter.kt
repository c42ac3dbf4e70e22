/*
 * Bridges presence updates to a view. The controller is built with this presenter as its delegate,
 * and both the initial lookup and later change callbacks are pushed to updatePresence.
 */
package com.selvedex.phone.telephony.hud.extensions

import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.IPresenceDelegate
import com.selvedex.core.common.IPresenceUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class PresenceViewPresenter(private val presenceView: PresenceView2) : IPresenceDelegate() {

    private val presenceUiController: IPresenceUiController =
        ControllerFacade.createPresenceUiController(this, presenceView)

    fun subscribePresence(id: Long) {
        presenceUiController.subscribe(id)
        // Reads the current state right after subscribing, so the view shows a state before any
        // change arrives.
        presenceView.updatePresence(presenceUiController.getPresence(id))
    }

    fun unsubscribePresence() {
        presenceUiController.unsubscribe()
    }

    override fun onPresenceChanged(presenceState: EPrensenceState) {
        presenceView.updatePresence(presenceState)
    }
}
