/*
 * Abstract camera-source API covering capture start and stop, camera switching, resolution
 * changes, stream pause and resume, preview type, and listener registration. It has no native
 * proxy. startCapture and switchCamera report their outcome as a boolean.
 */
package com.selvedex.core.rcv;

public abstract class IVideoSource {
    public abstract void changeCaptureResolution(int width, int height);

    public abstract void close();

    public abstract void flipCamera();

    public abstract long getSourceHeight();

    public abstract long getSourceWidth();

    public abstract boolean isCenterStageSupported();

    public abstract void pauseCameraSharing();

    public abstract void pauseForwardStream();

    public abstract void resumeCameraSharing();

    public abstract void resumeForwardStream();

    public abstract void setLocalPreviewType(ELocalPreviewType type);

    /**
     * There are two separate listener slots: resolution changes go to this listener, and capture
     * start and stop go to IVideoSourceEventListener.
     */
    public abstract void setResolutionChangedListener(IResolutionChangedListener listener);

    public abstract void setVideoSourceEventListener(IVideoSourceEventListener listener);

    public abstract boolean startCapture(String deviceName);

    public abstract void startCaptureForPreview();

    public abstract void stopCapture();

    public abstract boolean switchCamera(String deviceName);
}
