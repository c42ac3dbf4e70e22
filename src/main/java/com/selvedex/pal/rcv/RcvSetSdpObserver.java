/*
 * Adapts a WebRTC set-description callback to the core's async result: success goes to onSuccess,
 * and any failure goes to onFailure with the error text.
 */
package com.selvedex.pal.rcv;

import com.selvedex.core.rcv.ISetSdpAsyncResult;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Reports the end of a setLocalDescription/setRemoteDescription to the core's async result.
 */
public abstract class RcvSetSdpObserver implements SdpObserver {
    private final ISetSdpAsyncResult asyncResult;

    protected RcvSetSdpObserver(ISetSdpAsyncResult asyncResult) {
        this.asyncResult = asyncResult;
    }

    /**
     * A set call produces no description, so a create success is ignored here.
     */
    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    @Override
    public void onSetSuccess() {
        asyncResult.onSuccess();
    }

    @Override
    public void onCreateFailure(String error) {
        // A create failure is reported the same way as a set failure.
        onSetFailure(error);
    }

    @Override
    public void onSetFailure(String error) {
        asyncResult.onFailure(error);
    }
}
