package com.selvedex.pal.rcv.media;

import org.webrtc.AudioProcessingFactory;

/**
 * The audio processing for Krisp noise suppression. The Krisp module is not served here: 0 makes
 * the peer connection factory use WebRTC's built-in audio processing.
 */
public class RcvAudioProcessingFactory implements AudioProcessingFactory {
    @Override
    public long createNative() {
        return 0;
    }
}
