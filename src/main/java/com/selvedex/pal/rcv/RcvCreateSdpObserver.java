/*
 * Adapts a WebRTC create-offer or create-answer callback to the core's async result. A created
 * description goes to onSuccess, and both create and set failures end in onFailure.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ICreateSdpAsyncResult;
import com.selvedex.core.rcv.PeerConnectionSdp;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Hands a created offer or answer to the core's async result; every failure goes through
 * onSetFailure.
 */
public abstract class RcvCreateSdpObserver implements SdpObserver {
    private final ICreateSdpAsyncResult asyncResult;

    protected RcvCreateSdpObserver(ICreateSdpAsyncResult asyncResult) {
        this.asyncResult = asyncResult;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        // canonicalForm gives the lowercase SDP type name, such as "offer" or "answer", which the
        // core's PeerConnectionSdp is built with.
        asyncResult.onSuccess(new PeerConnectionSdp(sessionDescription.description,
                sessionDescription.type.canonicalForm()));
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        // Create failures are routed through onSetFailure, so a single method reports every
        // failure to the async result.
        onSetFailure(error);
    }

    @Override
    public void onSetFailure(String error) {
        asyncResult.onFailure(error);
    }
}
