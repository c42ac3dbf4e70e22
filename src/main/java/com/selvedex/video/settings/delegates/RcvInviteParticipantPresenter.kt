/*
 * Serves a contact selector view by wrapping a platform invite-participant controller. The
 * controller is created lazily on the first filterPersons call, with phone loading turned off and
 * fetchOnlyRcPersons set to true. It is given an inner delegate whose list-updated callback reads
 * the controller's current view model and hands it to the view.
 */
package com.selvedex.video.settings.delegates

import com.selvedex.core.rcv.IInviteParticipantUiController
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.foundation.app.platform.ControllerFacade

class RcvInviteParticipantPresenter(private val view: ContactSelectorView) {

    private val uiController: IInviteParticipantUiController by lazy {
        // Creating the controller also forces the lazy viewModelDelegate, since that delegate is
        // passed in here.
        val inviteParticipantUi = ControllerFacade.createInviteParticipantUi("", viewModelDelegate, view)
        inviteParticipantUi.shouldLoadPhone(false)
        inviteParticipantUi.fetchOnlyRcPersons(true)
        inviteParticipantUi
    }

    private val viewModelDelegate: IInviteParticipantViewModelDelegate by lazy {
        InviteViewModelDelegate()
    }

    fun filterPersons(filterPattern: String) {
        // The false flag is passed unchanged to the controller.
        uiController.loadPersons(filterPattern, false)
    }

    internal inner class InviteViewModelDelegate : IInviteParticipantViewModelDelegate() {
        override fun onRcvListUpdated() {
            // This refers back to the lazily created controller, which must already exist for it
            // to be sending this callback.
            val viewModel = uiController.viewModel
            view.onViewModelUpdated(viewModel)
        }
    }
}
