/*
 * Callback that hands over the loaded video source and video stream track together.
 */
package com.selvedex.core.rcv;

public abstract class IVbgLocalPreviewDelegate {
    public abstract void onLoaded(IVideoSource videoSource, IVideoStreamTrack videoTrack);
}
