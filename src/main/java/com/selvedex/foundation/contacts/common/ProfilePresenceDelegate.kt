/*
 * Connects a ProfilePresenceView to a presence UI controller from ControllerFacade, so the view
 * shows the presence of the user id given by CommonProfileInformation. The init block creates the
 * controller with this delegate and the view. refreshPresence subscribes to that user and pushes
 * the current state, and after that onPresenceChanged forwards each new state to the view.
 */
package com.selvedex.foundation.contacts.common

import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.core.common.EPrensenceState
import com.selvedex.core.common.IPresenceDelegate
import com.selvedex.core.common.IPresenceUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class ProfilePresenceDelegate(myProfilePresenceView: ProfilePresenceView) : IPresenceDelegate() {
    private val presenceView: ProfilePresenceView
    private val presenceController: IPresenceUiController

    fun refreshPresence() {
        val userId: Long = CommonProfileInformation.getUserRemoteId()
        presenceController.subscribe(userId)
        presenceView.updatePresence(presenceController.getPresence(userId))
    }

    override fun onPresenceChanged(state: EPrensenceState) {
        presenceView.updatePresence(state)
    }

    init {
        presenceView = myProfilePresenceView
        presenceController = ControllerFacade.createPresenceUi(this, myProfilePresenceView)
    }
}
