/*
 * Maps an AudioState to one of four microphone icons and keeps that state, so isMuted can answer
 * later; clearAudioState empties both the state and the image.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.meetingpreview.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.attofficeathand.android.R
import meeting.state.AudioState

/** The preview's microphone: shows whether audio is off, muted, on or speaking. */
class AudioLevelImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private var audioState: AudioState? = null

    fun bindAudioState(state: AudioState) {
        audioState = state
        // The order of checks sets priority: disconnected wins over mute, and mute wins over
        // speaking. For example, a state that is connected, muted and speaking shows ic_audio_off.
        setImageResource(
            when {
                !state.isConnect -> R.drawable.ic_audio_disconnected
                state.isMute -> R.drawable.ic_audio_off
                state.isSpeaking -> R.drawable.ic_audio_full
                else -> R.drawable.ic_audio
            }
        )
    }

    fun clearAudioState() {
        audioState = null
        setImageDrawable(null)
    }

    /**
     * With no state bound, or after clearAudioState, this reports muted.
     */
    fun isMuted(): Boolean = audioState?.isMute ?: true
}
