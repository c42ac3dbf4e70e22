/*
 * Keeps the active meeting's current active speaker in LiveData for the UI and follows that
 * speaker's updates. On creation it registers a delegate on an active-speaker controller taken
 * from the active meeting, then attaches participant and media delegates to the speaker's own
 * controller. Each speaker change or view-ready event moves those delegates through
 * updateDelegates. Participant updates refresh activeSpeakerLiveData, while media-stats updates
 * reach participantLiveData only when the stream-info preference is on. onCleared detaches
 * everything and destroys the active-speaker controller.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.activespeaker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.IActiveSpeakerDelegate
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantMediaDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.settings.base.AppSharedPreferences
import com.selvedex.uikit.utils.Logger2
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager

class ActiveSpeakerViewModel : ViewModel() {
    /**
     * This is null when no meeting is active; every controller call below is null-safe, so the
     * ViewModel then publishes nothing.
     */
    private val meetingUiController = RcvMeetingsManager.getInstance().activeMeetingUiController
    private val activeSpeakerUiController = meetingUiController?.createActiveSpeakerUiController()
    private val activeSpeakerCallback = ActiveSpeakerCallback()
    private val participantCallback = ParticipantCallback()
    private val mediaCallback = MediaCallback()
    private var participantUiController: IParticipantUiController? = null
    private var participantId: Long = 0
    private val activeSpeakerState = MutableLiveData<IParticipant>()
    private val participantState = MutableLiveData<IParticipant>()
    val activeSpeakerLiveData: LiveData<IParticipant> = activeSpeakerState
    val participantLiveData: LiveData<IParticipant> = participantState

    init {
        // The delegate is set before the first read of activeSpeaker. updateDelegates must run
        // after the LiveData holds that value, because it reads its modelId.
        activeSpeakerUiController?.setDelegate(activeSpeakerCallback)
        activeSpeakerState.value = activeSpeakerUiController?.activeSpeaker
        updateDelegates()
        Logger2.log(TAG, "ActiveSpeakerViewModel init _participant.value:${activeSpeakerState.value}")
    }

    // Moves the participant and media delegates over to the current active speaker's controller.
    private fun updateDelegates() {
        val newId = activeSpeakerState.value?.modelId
        // The old controller's delegates are removed first so that callbacks never arrive from two
        // speakers at once. When the new id is null, the old controller stays referenced but
        // unsubscribed.
        if (newId != participantId) {
            participantUiController?.let {
                it.removeDelegate(participantCallback)
                it.removeMediaDelegate(mediaCallback)
            }
            newId?.run {
                participantUiController = meetingUiController?.getSpeakerUiController(this).also {
                    it?.addDelegate(participantCallback)
                    it?.addMediaDelegate(mediaCallback)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing the delegate before onDestroy stops callbacks from reaching this ViewModel
        // after it is cleared.
        activeSpeakerUiController?.setDelegate(null)
        activeSpeakerUiController?.onDestroy()
        participantUiController?.run {
            removeDelegate(participantCallback)
            removeMediaDelegate(mediaCallback)
        }
    }

    inner class ActiveSpeakerCallback : IActiveSpeakerDelegate() {
        override fun onActiveSpeakerUpdate(monitorId: Int, participant: IParticipant?) {
            val log = "monitorId:$monitorId participant:${participant?.displayName()}"
            Logger2.log(TAG, "(ActiveSpeakerViewModel.kt:74) onActiveSpeakerUpdate $log")
            // A null participant keeps the previous value, yet the delegates are still re-checked.
            participant?.run {
                activeSpeakerState.value = this
            }
            updateDelegates()
        }

        override fun onActiveSpeakerViewReady(isReady: Boolean) {
            // This re-reads the speaker from the controller instead of relying on the last
            // callback, so a null here clears the LiveData.
            activeSpeakerState.value = activeSpeakerUiController?.activeSpeaker
            val log = "isReady:$isReady"
            Logger2.log(TAG, "(ActiveSpeakerViewModel.kt:83) onActiveSpeakerViewReady $log")
            updateDelegates()
        }

        override fun onTextualIndicatorUpdate(participant: IParticipant?) {
            val log = "participant:$participant"
            Logger2.log(TAG, "(ActiveSpeakerViewModel.kt:88) onTextualIndicatorUpdate $log")
        }

        override fun onThumbnailParticipantUpdate(participant: IParticipant?) {
            val log = "participant:${participant?.displayName()}"
            Logger2.log(TAG, "(ActiveSpeakerViewModel.kt:70) onThumbnailParticipantUpdate $log")
        }
    }

    inner class ParticipantCallback : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // Updates from the followed speaker's controller are published on the active-speaker
            // LiveData, not on participantLiveData.
            participant?.run {
                activeSpeakerState.value = this
            }
        }
    }

    inner class MediaCallback : IParticipantMediaDelegate() {
        override fun onParticipantMediaStatsUpdate(participant: IParticipant?) {
            // The preference is read on every stats update, so toggling it takes effect without
            // rebuilding the ViewModel.
            val enableStreamInfoOutput = AppSharedPreferences.instance.isRcvStreamInfoOutputEnable
            participant?.takeIf { enableStreamInfoOutput }?.run {
                participantState.value = this
            }
        }
    }

    companion object {
        private const val TAG = "ActiveSpeakerViewModel"
    }
}
