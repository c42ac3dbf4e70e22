/*
 * Callback contract for active sharing: implementers receive view-model updates, the
 * camera-sharing video track, source creation, pause and resume, and preview start and stop
 * results as a succeeded flag.
 */
package com.selvedex.core.rcv;

public abstract class IActiveSharingDelegate {
    public abstract void onActiveSharingUpdate(IActiveSharingViewModel viewModel);

    public abstract void onCreateCameraSharingVideoTrack(IVideoStreamTrack videoTrack);

    public abstract void onCreateSharingSource();

    public abstract void onPauseCameraSharing();

    public abstract void onResumeCameraSharing();

    public abstract void onStartCameraSharingPreview(boolean succeeded);

    public abstract void onStopCameraSharingPreview(boolean succeeded);
}
