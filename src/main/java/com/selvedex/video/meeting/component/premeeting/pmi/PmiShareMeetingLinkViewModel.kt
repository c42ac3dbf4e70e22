/*
 * Lets the user pick contacts and groups and send them a personal meeting link through an
 * invite-participant UI controller. The controller is created once per view model with an
 * InviteDelegate; when the controller reports that its list changed, the delegate copies the
 * controller's current view model into LiveData for observers. loadContacts starts that loading,
 * and shareMeetingLink invites whoever is selected in the controller's state at that moment, then
 * records the counts for analytics. The invite result is only logged.
 */
package com.selvedex.video.meeting.component.premeeting.pmi

import app.meeting.util.MeetingAnalytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IInviteByGlipCallback
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingUiController
import com.selvedex.core.rcv.IInviteParticipantPmiMeetingViewModel
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.uikit.utils.Logger2

class PmiShareMeetingLinkViewModel : ViewModel() {
    /**
     * Built at construction time; InviteDelegate is an inner class so it can read this controller
     * and write mutableViewModel.
     */
    private val controller: IInviteParticipantPmiMeetingUiController =
        RcvUiFactory.createInviteParticipantPmiMeetingUiController("", InviteDelegate())

    private val mutableViewModel = MutableLiveData<IInviteParticipantPmiMeetingViewModel?>()
    val viewModel: LiveData<IInviteParticipantPmiMeetingViewModel?> = mutableViewModel

    /**
     * An empty pattern is the default, and both boolean flags are always passed as true.
     */
    fun loadContacts(filterPattern: String = "") {
        controller.load(filterPattern, true, true)
    }

    fun shareMeetingLink(url: String, text: String) {
        // Selections are read from controller.viewModel at call time, and the analytics line reads
        // them again, so the counts reflect the same selection sent here.
        controller.inviteByGlip(controller.viewModel.personSelectedList, controller.viewModel.groupSelectedList, url, text, InviteByGlipCallback())
        MeetingAnalytics.trackSharePersonalMeetingLink(controller.viewModel.personSelectedList.size, controller.viewModel.groupSelectedList.size)
    }

    private inner class InviteDelegate : IInviteParticipantViewModelDelegate() {
        override fun onRcvListUpdated() {
            val viewModel = controller.viewModel
            // On null, the error is logged and the LiveData keeps its previous value. Setting
            // value is only allowed on the main thread, so this callback must arrive there.
            if (viewModel == null) {
                Logger2.error(TAG, "(ShareMeetingLinkWithContactsViewModel.kt:51) onRcvListUpdated viewModel is null")
            } else {
                mutableViewModel.value = viewModel
            }
        }
    }

    private class InviteByGlipCallback : IInviteByGlipCallback() {
        /**
         * Success and failure are only logged; nothing reaches the UI or LiveData.
         */
        override fun onRcvInvite(status: Boolean) {
            Logger2.info(TAG, "(ShareMeetingLinkWithContactsViewModel.kt:35) onRcvInvite status = $status")
        }
    }

    companion object {
        private const val TAG = "PmiShareMeetingLinkViewModel"
    }
}
