/*
 * Pair of final flags saying whether an offer or answer should ask to receive audio and video;
 * both are primitives, so neither can be null.
 */
package com.selvedex.core.rcv;

public final class OfferAnswerConstraints {
    final boolean offerToReceiveAudio;
    final boolean offerToReceiveVideo;

    public OfferAnswerConstraints(boolean offerToReceiveAudio, boolean offerToReceiveVideo) {
        this.offerToReceiveAudio = offerToReceiveAudio;
        this.offerToReceiveVideo = offerToReceiveVideo;
    }

    public boolean getOfferToReceiveAudio() {
        return offerToReceiveAudio;
    }

    public boolean getOfferToReceiveVideo() {
        return offerToReceiveVideo;
    }
}
