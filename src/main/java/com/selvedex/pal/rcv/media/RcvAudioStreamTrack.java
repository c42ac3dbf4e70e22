/*
 * Wraps a WebRTC AudioTrack for the core, passing enable and disable through to it. A track built
 * with an audio source, which is the local case, disposes both the track and the source on close.
 * A track built without one leaves both untouched.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IAudioStreamTrack;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.MediaConstraints;

/**
 * Adapts a WebRTC AudioTrack to IAudioStreamTrack; a local track also owns its audio source.
 */
public class RcvAudioStreamTrack extends IAudioStreamTrack {
    private AudioTrack audioTrack;
    private AudioSource audioSource;
    private final MediaConstraints constraints;

    public RcvAudioStreamTrack(AudioTrack audioTrack) {
        // The one-argument form has no source, so close does nothing for it.
        this(audioTrack, null, null);
    }

    public RcvAudioStreamTrack(AudioTrack audioTrack, MediaConstraints constraints, AudioSource audioSource) {
        this.audioTrack = audioTrack;
        this.constraints = constraints;
        this.audioSource = audioSource;
    }

    public AudioTrack getAudioTrack() {
        return audioTrack;
    }

    @Override
    public void close() {
        // The track is disposed before the source it was created from. Nulling the source makes a
        // second close do nothing.
        if (audioSource != null) {
            audioTrack.dispose();
            audioSource.dispose();
            audioSource = null;
        }
    }

    @Override
    public void setEnable(boolean enable) {
        audioTrack.setEnabled(enable);
    }

    @Override
    public boolean isEnabled() {
        return audioTrack.enabled();
    }
}
