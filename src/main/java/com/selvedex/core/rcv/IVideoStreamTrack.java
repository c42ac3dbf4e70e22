package com.selvedex.core.rcv;

public abstract class IVideoStreamTrack {
    public abstract void addRender(IVideoRender render);

    public abstract void addSink(Object sink);

    public abstract void addVideoViewPort(IVideoViewport viewport);

    public abstract void clearLastFrame();

    public abstract void close();

    public abstract long getFrameTimestamp();

    public abstract Object getVideoTrack();

    public abstract boolean isEnabled();

    public abstract boolean lastFrameCached();

    public abstract IMediaStreamTrack mediaStreamTrack();

    public abstract void release();

    public abstract void removeRender(IVideoRender render);

    public abstract void removeSink(Object sink);

    public abstract void removeVideoViewPort(IVideoViewport viewport);

    public abstract void setDelegate(IVideoStreamTrackDelegate videoStreamTrackDelegate);

    public abstract void setEnable(boolean b);

    public abstract IVideoSource videoSource();
}
