/*
 * Abstract video-track API. It attaches and detaches renders and viewports, enables the track, and
 * reads its frame timestamp and cached-frame state. It also reaches the track's media stream track
 * and its video source.
 */
package com.selvedex.core.rcv;

public abstract class IVideoStreamTrack {
    public abstract void addRender(IVideoRender render);

    public abstract void addVideoViewPort(IVideoViewport viewport);

    public abstract void clearLastFrame();

    public abstract void close();

    public abstract long getFrameTimestamp();

    public abstract boolean isEnabled();

    public abstract boolean lastFrameCached();

    public abstract IMediaStreamTrack mediaStreamTrack();

    public abstract void removeRender(IVideoRender render);

    public abstract void removeVideoViewPort(IVideoViewport viewport);

    /**
     * Registers the delegate that receives viewport, frame and close events.
     */
    public abstract void setDelegate(IVideoStreamTrackDelegate videoStreamTrackDelegate);

    public abstract void setEnable(boolean b);

    public abstract IVideoSource videoSource();
}
