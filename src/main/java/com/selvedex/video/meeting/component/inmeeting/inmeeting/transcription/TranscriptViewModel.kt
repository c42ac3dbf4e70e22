/*
 * Exposes as LiveData whether the local participant in a meeting is host, moderator or temporary
 * moderator. The controller for the meeting id is created once, and a delegate registered with it
 * feeds each participant update into the same check. onCleared unregisters that delegate.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.transcription

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.core.rcv.RcvUiFactory

class TranscriptViewModel(meetingId: String) : ViewModel() {
    private val meetingController: IActiveMeetingUiController? =
        RcvUiFactory.createActiveMeetingUiController(meetingId)
    private val participantController: IParticipantUiController? =
        meetingController?.localParticipantUiController
    private val participantDelegate = ParticipantDelegate()

    private val mutableModeratorState = MutableLiveData<Boolean>()
    val moderatorState: LiveData<Boolean> = mutableModeratorState

    init {
        participantController?.addDelegate(participantDelegate)
        // Seeds the value at once; a null participant leaves the LiveData without any value.
        updateModeratorState(participantController?.participant)
    }

    override fun onCleared() {
        participantController?.removeDelegate(participantDelegate)
        super.onCleared()
    }

    private fun updateModeratorState(participant: IParticipant?) {
        // A null participant returns here without touching the current value.
        val updatedState = participant?.run {
            isHost || isModerator || isTemporaryModerator
        } ?: return
        // Only real changes are set, so observers are not re-notified with an equal value; setting
        // value must happen on the main thread.
        if (mutableModeratorState.value != updatedState) {
            mutableModeratorState.value = updatedState
        }
    }

    private inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(newParticipant: IParticipant?) {
            updateModeratorState(newParticipant)
        }
    }

    class Factory(private val meetingId: String) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and casts unchecked, so it only fits requests for
            // TranscriptViewModel.
            return TranscriptViewModel(meetingId) as T
        }
    }
}
