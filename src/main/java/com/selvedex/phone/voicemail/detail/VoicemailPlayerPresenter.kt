package com.selvedex.phone.voicemail.detail

import android.net.Uri
import com.selvedex.core.IVoicemail
import com.selvedex.foundation.media.player.MediaSource

/**
 * Plays one voicemail in a VoiceMailPlayerView. A downloaded voicemail plays from its local file;
 * otherwise, when a download is allowed, from its remote uri. Playback resumes where it stopped.
 */
class VoicemailPlayerPresenter(private val view: VoiceMailPlayerView) {
    private var voicemail: IVoicemail? = null
    private var duration = 0L
    private var position = 0
    private var played = false

    fun setVoicemail(voicemail: IVoicemail) {
        if (this.voicemail?.getId() != voicemail.getId()) {
            position = 0
            played = false
        }
        this.voicemail = voicemail
        duration = voicemail.vmDuration()
    }

    /**
     * Hands the source to the view; false when there is nothing to play.
     */
    fun startPlayback(doDownload: Boolean): Boolean {
        val current = voicemail ?: return false
        val local = current.localUri()
        val uri = when {
            current.isVoiceMailDownloaded() && !local.isNullOrEmpty() -> local
            doDownload && !current.remoteUri().isNullOrEmpty() -> current.remoteUri()
            else -> return false
        }
        view.setMediaSource(VoicemailSource(Uri.parse(uri), if (played) position.toLong() else -1L, duration))
        return true
    }

    fun updateDuration(duration: Long) {
        this.duration = duration
    }

    fun updatePlayTime(position: Int) {
        this.position = position
    }

    fun markPlayed() {
        played = true
    }

    fun release() {
        voicemail = null
        position = 0
        played = false
    }

    private class VoicemailSource(private val uri: Uri, private val start: Long, private val length: Long) : MediaSource {
        override fun getPosition(): Long = start

        override fun getDuration(): Long = length

        override fun getUri(): Uri = uri

        override fun isReady(): Boolean = true
    }
}
