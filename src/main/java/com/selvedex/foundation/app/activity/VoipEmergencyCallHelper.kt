/*
 * Holds an emergency-call UI controller built once by ControllerFacade at construction, and logout
 * forwards to its forceLogout.
 */
package com.selvedex.foundation.app.activity

import com.selvedex.core.IVoipEmergencyCallUiController
import com.selvedex.foundation.app.platform.ControllerFacade

class VoipEmergencyCallHelper {
    private val uiController: IVoipEmergencyCallUiController

    init {
        uiController = ControllerFacade.createVoipEmergencyCallUiController()
    }

    fun logout() {
        uiController.forceLogout()
    }
}
