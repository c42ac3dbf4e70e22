/*
 * Publishes the meeting's current active speaker as LiveData and keeps it fresh through two
 * controllers. The active-speaker controller reports who is speaking, and a per-participant
 * controller for that speaker pushes updates about the same person. Each speaker event runs
 * refreshActiveSpeaker first and updateParticipantSubscription second, so the subscription always
 * follows the value just published. onDestroy detaches both delegates.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.core.rcv.IActiveSpeakerDelegate
import com.selvedex.core.rcv.IActiveSpeakerUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.common.floating.UseCaseProvider

class ActiveSpeakerUseCase(private var meetingController: IActiveMeetingUiController?) : UseCase {

    /**
     * Keeps the controller and builds a new use case on each provideUseCase call.
     */
    class ActiveSpeakerUseCaseFactory(
        private val meetingController: IActiveMeetingUiController?
    ) : UseCaseProvider {
        override fun provideUseCase(): UseCase {
            return ActiveSpeakerUseCase(meetingController)
        }
    }

    private inner class ActiveSpeakerDelegate : IActiveSpeakerDelegate() {
        override fun onTextualIndicatorUpdate(speaker: IParticipant?) = Unit

        override fun onActiveSpeakerViewReady(ready: Boolean) {
            refreshActiveSpeaker()
            updateParticipantSubscription()
        }

        override fun onActiveSpeakerUpdate(speakerIndex: Int, speaker: IParticipant?) {
            refreshActiveSpeaker()
            updateParticipantSubscription()
        }

        override fun onThumbnailParticipantUpdate(participant: IParticipant?) = Unit
    }

    private inner class ParticipantDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            if (participant != null) {
                // Null updates are ignored, so a missing payload never clears the shown speaker.
                activeSpeakerLiveData.value = participant
            }
        }
    }

    /**
     * Stays null when meetingController is null, in which case the LiveData stays null and no
     * delegate is set.
     */
    private var speakerController: IActiveSpeakerUiController? =
        meetingController?.createActiveSpeakerUiController()
    private var participantController: IParticipantUiController? = null
    /**
     * 0 means no participant is subscribed.
     */
    private var participantModelId: Long = 0L

    private val activeSpeakerLiveData = MutableLiveData<IParticipant>()
    val activeSpeaker: LiveData<IParticipant> = activeSpeakerLiveData

    private val speakerDelegate = ActiveSpeakerDelegate()
    private val participantDelegate = ParticipantDelegate()

    /**
     * The first value is read and subscribed before the delegate is attached, so the first
     * callback already finds a consistent state.
     */
    init {
        refreshActiveSpeaker()
        updateParticipantSubscription()
        speakerController?.setDelegate(speakerDelegate)
    }

    fun refreshActiveSpeaker() {
        // Uses setValue, so it must run on the main thread.
        activeSpeakerLiveData.value = speakerController?.activeSpeaker
    }

    private fun updateParticipantSubscription() {
        // With no speaker, the delegate is detached and the id is reset. The old controller
        // reference is kept but no longer listened to.
        if (activeSpeakerLiveData.value == null) {
            participantModelId = 0L
            participantController?.removeDelegate(participantDelegate)
        } else {
            val modelId = activeSpeakerLiveData.value?.getModelId() ?: 0L
            // A repeat update for the same speaker, for example id 42 twice, skips the swap. A
            // speaker whose id is 0 matches the reset value and is never subscribed.
            if (modelId != participantModelId) {
                participantController?.removeDelegate(participantDelegate)
                participantModelId = modelId
                participantController =
                    meetingController?.getSpeakerUiController(modelId)
                participantController?.addDelegate(participantDelegate)
            }
        }
    }

    override fun onDestroy() {
        participantController?.removeDelegate(participantDelegate)
        speakerController?.setDelegate(null)
    }
}
