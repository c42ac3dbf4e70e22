/*
 * Sits between the voicemail view and a shared VoicemailPlayerPresenter. bind stores the current
 * post, voicemail and listener, pushes read status and transcription to the view, then hands the
 * voicemail to the controller. The remaining methods each forward to one controller call.
 */
package com.selvedex.message.messages.conversation.voicemail

import com.selvedex.core.IPost
import com.selvedex.core.IVoicemail
import com.selvedex.message.messages.conversation.postitem.ItemClickListener
import com.selvedex.phone.voicemail.detail.VoicemailPlayerPresenter

class VoicemailPresenter(private val view: VoicemailDetailView) {
    private var currentPost: IPost? = null
    private var currentVoicemail: IVoicemail? = null
    private var listener: ItemClickListener? = null

    /**
     * Built on first use with the same view, so the controller can call back into it, for example
     * through setMediaSource or showError.
     */
    private val controller: VoicemailPlayerPresenter by lazy {
        VoicemailPlayerPresenter(view)
    }

    fun bind(post: IPost, voiceMailMessage: IVoicemail, listener: ItemClickListener) {
        this.currentPost = post
        this.currentVoicemail = voiceMailMessage
        this.listener = listener
        val viewer = view

        viewer.setReadStatus(voiceMailMessage.readStatus())

        viewer.setTranscriptionStatus(
            voiceMailMessage.vmTranscriptionStatus(),
            voiceMailMessage.vmTranscription()
        )

        // This is called last, after the view already shows the voicemail's read status and
        // transcription.
        controller.setVoicemail(voiceMailMessage)
    }

    fun togglePlayback(doDownload: Boolean): Boolean {
        return controller.startPlayback(doDownload)
    }

    fun seekTo(duration: Long) {
        controller.updateDuration(duration)
    }

    fun setPlaybackRate(position: Int) {
        controller.updatePlayTime(position)
    }

    fun startPlayback() {
        controller.markPlayed()
    }

    fun stopPlayback() {
        controller.release()
    }

    /**
     * Drops only the stored references; the controller is not released here, which happens only
     * through stopPlayback.
     */
    fun clear() {
        currentPost = null
        currentVoicemail = null
        listener = null
    }
}
