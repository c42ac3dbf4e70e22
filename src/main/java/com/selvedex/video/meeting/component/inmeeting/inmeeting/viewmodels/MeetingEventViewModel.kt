/*
 * Splits the meeting hint events from the meetings manager into three LiveData streams: alerts,
 * banners and toasts. One observer is registered with the manager in init and removed in
 * onCleared. Banners for sent invitations are dropped. Moderator mute or unmute toasts pass
 * through only while the manager reports internet audio.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.selvedex.core.rcv.RcvEvent
import com.selvedex.core.rcv.RcvEventName
import com.selvedex.video.meeting.component.inmeeting.RcvMeetingsManager
import com.selvedex.video.meeting.component.inmeeting.hints.RcvEventObserver

class MeetingEventViewModel : ViewModel() {

    private val hintEventListener = HintEventSink()
    /**
     * Each stream holds only the latest event, and each new event replaces the previous one.
     */
    private val hintEvents = MutableLiveData<RcvEvent>()
    private val audioControlEvents = MutableLiveData<RcvEvent>()
    private val generalEvents = MutableLiveData<RcvEvent>()

    init {
        RcvMeetingsManager.getInstance().addObserver2(hintEventListener)
    }

    fun getHintEvents(): LiveData<RcvEvent> = hintEvents

    fun getAudioControlEvents(): LiveData<RcvEvent> = audioControlEvents

    fun getGeneralEvents(): LiveData<RcvEvent> = generalEvents

    override fun onCleared() {
        RcvMeetingsManager.getInstance().removeObserver2(hintEventListener)
        super.onCleared()
    }

    private inner class HintEventSink : RcvEventObserver {
        override fun onAlert(event: RcvEvent) {
            hintEvents.value = event
        }

        override fun onBanner(event: RcvEvent) {
            if (event.name != RcvEventName.ACTIVECALL_INVATION_SENT) {
                generalEvents.value = event
            }
        }

        override fun onToast(event: RcvEvent?) {
            // A null event does not count as an audio-control event, so it is published as null.
            val isAudioControlEvent = when (event?.name) {
                RcvEventName.HOSTCONTROL_AUDIO_MUTED_ALL_BY_MODERATOR,
                RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_ALL_BY_MODERATOR,
                RcvEventName.HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR,
                RcvEventName.HOSTCONTROL_AUDIO_UNMUTED_BY_MODERATOR -> {
                    true
                }
                else -> {
                    false
                }
            }

            // For example, HOSTCONTROL_AUDIO_MUTED_BY_MODERATOR is published only under internet
            // audio, while every other toast is always published.
            if (!isAudioControlEvent) {
                audioControlEvents.value = event
            } else if (RcvMeetingsManager.getInstance().isInternetAudio) {
                audioControlEvents.value = event
            }
        }
    }
}
