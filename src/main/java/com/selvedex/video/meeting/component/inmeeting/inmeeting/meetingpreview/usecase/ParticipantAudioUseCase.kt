/*
 * Wraps one participant's controller and an audio-level controller. It exposes that participant
 * and its audio level as LiveData and offers a mute toggle. Delegates attached in init push
 * updates into the LiveData. The mute checks read the controller's current participant, not the
 * LiveData. onDestroy detaches the participant delegate and drops the controller, after which
 * toggles do nothing and the checks return false.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.IAudioLevelDelegate
import com.selvedex.core.rcv.IAudioLevelUiController
import com.selvedex.core.rcv.IParticipant
import com.selvedex.core.rcv.IParticipantDelegate
import com.selvedex.core.rcv.IParticipantUiController
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.common.floating.UseCaseProvider

class ParticipantAudioUseCase(
    private var participantController: IParticipantUiController?,
    audioLevelController: IAudioLevelUiController?
) : UseCase {

    private inner class ParticipantUpdateDelegate : IParticipantDelegate() {
        override fun onParticipantUpdate(participant: IParticipant?) {
            // Null updates are ignored, so the last known participant is kept.
            participant?.let {
                participantMutableLiveData.value = it
            }
        }
    }

    private inner class AudioLevelDelegate : IAudioLevelDelegate() {
        override fun onAudioLevelChanged(level: Float) {
            audioLevelMutableLiveData.value = level
        }
    }

    private val participantDelegate = ParticipantUpdateDelegate()
    private val audioLevelDelegate = AudioLevelDelegate()
    private val participantMutableLiveData = MutableLiveData<IParticipant>()
    private val audioLevelMutableLiveData = MutableLiveData<Float>()
    private val participantLiveData: LiveData<IParticipant> = participantMutableLiveData
    private val audioLevelLiveData: LiveData<Float> = audioLevelMutableLiveData

    init {
        // The current participant is seeded before the delegate is added, so observers get a value
        // right away.
        participantMutableLiveData.value = participantController?.participant
        participantController?.addDelegate(participantDelegate)
        audioLevelController?.setDelegate(audioLevelDelegate)
    }

    /**
     * Returns false when the controller or its participant is null.
     */
    fun isAllowUnmuteAudio() = participantController?.participant?.isAllowUmuteAudio() == true

    fun getAudioLevel() = audioLevelLiveData

    fun getParticipant() = participantLiveData

    private fun isAudioLocalMuted() = participantController?.participant?.audioLocalMute() == true
    private fun isAudioServerMuted() = participantController?.participant?.audioServerMute() == true

    private fun setAudioMute(mute: Boolean) {
        participantController?.setAudioMuteStatus(mute)
    }

    fun toggleAudioMute() {
        // Counts as muted if either the local or the server mute is set. For example, local false
        // and server true gives muted true, so this requests an unmute.
        val muted = isAudioLocalMuted() || isAudioServerMuted()
        setAudioMute(!muted)
    }

    override fun onDestroy() {
        participantController?.removeDelegate(participantDelegate)
        // With the controller set to null, later calls to toggleAudioMute and the mute checks do
        // nothing and return false.
        participantController = null
    }

    class ParticipantAudioUseCaseFactory(
        private val participantController: IParticipantUiController?,
        private val audioLevelController: IAudioLevelUiController?
    ) : UseCaseProvider {
        /**
         * Each call builds a new use case around the same two controllers.
         */
        override fun provideUseCase(): UseCase {
            return ParticipantAudioUseCase(participantController, audioLevelController)
        }
    }
}
