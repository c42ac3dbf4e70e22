/*
 * Bridges WebRTC camera capturer events to an IFlipCameraCallback, reposting camera-switch results
 * and the first-frame notice onto the main looper. Camera lifecycle events (closed, disconnected,
 * error, freeze, opening) are ignored. The facing reported by the latest switch is stored and
 * reused when the first frame arrives.
 */
package com.selvedex.pal.rcv.media;

import android.os.Handler;
import android.os.Looper;

import com.selvedex.core.rcv.IFlipCameraCallback;

import org.webrtc.CameraVideoCapturer;

public class RcvCameraEventsHandler implements CameraVideoCapturer.CameraEventsHandler,
        CameraVideoCapturer.CameraSwitchHandler {
    /**
     * Read inside each posted runnable, so the callback in place when the runnable runs is the one
     * used, not the one present when the event fired.
     */
    private IFlipCameraCallback mCallback;
    /**
     * Bound to the main looper in the constructor, so every callback call happens on the main
     * thread whichever thread the capturer reports from.
     */
    private Handler mainHandler;
    /**
     * Stays false until the first onCameraSwitchDone and is only updated there.
     */
    private boolean isFrontCamera;

    public RcvCameraEventsHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void setFlipCameraCallback(IFlipCameraCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onCameraClosed() {

    }

    @Override
    public void onCameraDisconnected() {

    }

    @Override
    public void onCameraError(String s) {

    }

    @Override
    public void onCameraFreezed(String s) {

    }

    @Override
    public void onCameraOpening(String s) {

    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // Stored before posting so a later onFirstFrameAvailable reports the facing chosen by the
        // latest switch.
        this.isFrontCamera = isFrontCamera;
        mainHandler.post(() -> {
            // Copied to a local so the null check and the call see the same reference.
            IFlipCameraCallback callback = mCallback;
            if (null != callback) {
                // Reads the field when the runnable runs, not the parameter, so if two switches
                // finish before either runnable runs, both report the newer facing.
                callback.onCameraSwitchDone(this.isFrontCamera);
            }
        });
    }

    @Override
    public void onCameraSwitchError(String s) {
        mainHandler.post(() -> {
            IFlipCameraCallback callback = mCallback;
            if (null != callback) {
                callback.onCameraSwitchError(s);
            }
        });
    }

    @Override
    public void onFirstFrameAvailable() {
        mainHandler.post(() -> {
            IFlipCameraCallback callback = mCallback;
            if (null != callback) {
                callback.onFirstFrameAvailable(isFrontCamera);
            }
        });
    }
}
