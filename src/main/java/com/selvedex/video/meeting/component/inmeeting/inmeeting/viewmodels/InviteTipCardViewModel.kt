/*
 * Tracks whether the invite tip card is shown and whether the invite list holds anyone, and sends
 * meeting invites to chosen participants. An invite controller for the current meeting reports
 * list changes through a delegate, which sets hasParticipants from the list count; refreshPersons
 * asks for a reload. The invite text combines the active meeting's join link and the local
 * participant's display name.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.meeting.util.MeetingShareHelper
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IInviteParticipantUiController
import com.selvedex.core.rcv.IInviteParticipantViewModelDelegate
import com.selvedex.core.rcv.RcvUiFactory
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class InviteTipCardViewModel : ViewModel() {
    private val _tipVisible = MutableLiveData<Boolean>()
    val tipVisible: LiveData<Boolean>
        get() = _tipVisible

    private val _hasParticipants = MutableLiveData<Boolean>()
    val hasParticipants: LiveData<Boolean>
        get() = _hasParticipants

    private val meetingUiController: IActiveMeetingUiController? =
        RcvMeetingsManager.getInstance().getActiveMeetingUiController()
    /**
     * onRcvListUpdated reads inviteController, which is assigned below, so it must only fire after
     * construction has finished.
     */
    private val inviteDelegate = object : IInviteParticipantViewModelDelegate() {
        override fun onRcvListUpdated() {
            // A missing list view model counts as zero, so hasParticipants becomes false.
            val hasPersons = (inviteController.viewModel?.count ?: 0) > 0
            _hasParticipants.value = hasPersons
        }
    }
    private val inviteController: IInviteParticipantUiController =
        RcvUiFactory.createInviteParticipantUiController(
            RcvMeetingsManager.getInstance().meetingId,
            inviteDelegate
        ).apply {
            shouldLoadPhone(false)
            fetchOnlyRcPersons(false)
        }

    init {
        // The tip starts hidden, while hasParticipants has no value until the first list update.
        _tipVisible.value = false
    }

    fun refreshPersons() {
        inviteController.loadPersons("", true)
    }

    fun setTipVisible(visible: Boolean) {
        // Setting only on change keeps observers from being notified again with the same value.
        if (_tipVisible.value != visible) {
            _tipVisible.value = visible
        }
    }

    fun inviteParticipants(context: Context, participantIds: ArrayList<Long>) {
        val text = buildInviteText(context)
        // The message text is built before sending; the third argument is passed as null.
        inviteController.inviteParticipantsByGlip(participantIds, text, null)
    }

    private fun buildInviteText(context: Context): String {
        // With no active meeting controller, both link and name are null and are passed as they
        // are to the share helper.
        val link = meetingUiController?.linkToJoin
        val name = meetingUiController?.localParticipantUiController?.participant?.displayName()
        return MeetingShareHelper.getShareMeetingText(context, link, name)
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the invite controller, which also holds the delegate created above.
        inviteController.onDestroy()
    }

    companion object {
        private const val TAG = "InviteTipCardViewModel"
    }
}
