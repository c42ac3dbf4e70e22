package com.selvedex.core.rcv;

/**
 * Callback reporting a camera switch result, a switch error message, and the first frame's
 * arrival, with front-camera flags.
 */
public abstract class IFlipCameraCallback {
    public abstract void onCameraSwitchDone(boolean isFront);

    public abstract void onCameraSwitchError(String error);

    public abstract void onFirstFrameAvailable(boolean isFront);
}
