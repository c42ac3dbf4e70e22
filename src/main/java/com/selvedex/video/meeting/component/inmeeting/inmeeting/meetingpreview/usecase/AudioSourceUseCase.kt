/*
 * Publishes the meeting controller's current audio source as LiveData and rereads it after every
 * meeting update from RcvMeetingsManager. The listener is registered when the object is built and
 * removed in onDestroy. Every instance must therefore be destroyed, or the manager keeps calling
 * it.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.usecase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.selvedex.core.rcv.EAudioSource
import com.selvedex.core.rcv.IActiveMeetingUiController
import com.selvedex.video.meeting.common.floating.UseCase
import com.selvedex.video.meeting.common.floating.UseCaseProvider
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import listener.MeetingUpdateListener

class AudioSourceUseCase(private var controller: IActiveMeetingUiController?) : UseCase {

    class AudioSourceUseCaseFactory(private val controller: IActiveMeetingUiController?) :
        UseCaseProvider {
        override fun provideUseCase(): UseCase {
            return AudioSourceUseCase(controller)
        }
    }

    private val listener = AudioSourceListener()
    private val audioSourceLiveData = MutableLiveData<EAudioSource>()
    val audioSource: LiveData<EAudioSource> = audioSourceLiveData

    private val audioStateLiveData = MutableLiveData<Boolean>()
    val audioState: LiveData<Boolean> = audioStateLiveData

    private inner class AudioSourceListener : MeetingUpdateListener {
        override fun onMeetingUpdated() {
            refreshAudioSource()
        }
    }

    init {
        // The listener is registered before the first read, so an update that arrives in between
        // is not missed.
        RcvMeetingsManager.getInstance().addUpdateListener(listener)
        refreshAudioSource()
    }

    private fun refreshAudioSource() {
        // A null controller publishes null. setValue requires the main thread.
        audioSourceLiveData.value = controller?.audioSource
    }

    override fun onDestroy() {
        RcvMeetingsManager.getInstance().removeUpdateListener(listener)
    }
}
