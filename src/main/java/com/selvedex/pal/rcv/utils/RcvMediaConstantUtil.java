package com.selvedex.pal.rcv.utils;

import android.content.Context;

import com.selvedex.core.rcv.OfferAnswerConstraints;

import org.webrtc.MediaConstraints;

/**
 * Builds WebRTC media constraints from the core's offer/answer constraints and for local audio.
 */
public final class RcvMediaConstantUtil {
    private RcvMediaConstantUtil() {
    }

    public static MediaConstraints createRTCMediaConstraintsFrom(OfferAnswerConstraints constraints) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio",
                String.valueOf(constraints.getOfferToReceiveAudio())));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo",
                String.valueOf(constraints.getOfferToReceiveVideo())));
        return mediaConstraints;
    }

    /** The audio processing switches of a local audio source; all off for raw audio. */
    public static MediaConstraints createAudioMediaConstraints(Context context, boolean rawAudio) {
        MediaConstraints mediaConstraints = new MediaConstraints();
        String on = String.valueOf(!rawAudio);
        for (String key : new String[]{"googEchoCancellation", "googAutoGainControl", "googHighpassFilter", "googNoiseSuppression"}) {
            mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(key, on));
        }
        return mediaConstraints;
    }
}
