/*
 * Fetches user information for the debug screen and passes it back to a view.
 * requestUserInformation creates the controller through ControllerFacade on first use, wraps the
 * local callback together with the view, and hands it to that controller. The callback's
 * onFetchUserInformation then forwards the text to the view.
 */
package com.selvedex.foundation.debug.userinformation

import com.selvedex.core.common.ETokenRemovedStatus
import com.selvedex.core.common.IDebugDelegate
import com.selvedex.core.common.IDebugUiController
import com.selvedex.core.common.IFetchUserInformationCallback
import com.selvedex.foundation.app.platform.CallbackWrappers
import com.selvedex.foundation.app.platform.ControllerFacade

class DebugUserInformationDelegate(private val informationView: DebugUserInformationView) :
    IDebugDelegate() {
    /**
     * This is left empty because token removal needs no action here.
     */
    override fun onTokenRemoved(eTokenRemovedStatus: ETokenRemovedStatus) {
    }

    private val debugUiController: IDebugUiController by lazy {
        ControllerFacade.createDebugUi(this, informationView)
    }

    private val userInformationCallback = object : IFetchUserInformationCallback() {
        override fun onFetchUserInformation(userInformation: String) {
            informationView.showUserInformation(userInformation)
        }
    }

    fun requestUserInformation() {
        debugUiController.fetchUserInformation(
            CallbackWrappers.wrapFetchUserInformation(userInformationCallback, informationView)
        )
    }
}
