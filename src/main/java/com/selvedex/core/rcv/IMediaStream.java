/*
 * Abstract media stream with audio and video track lists, mute queries, mic and camera toggles,
 * and camera flip or switch that report through IFlipCameraCallback. It has no native proxy, so a
 * concrete subclass supplies all behaviour.
 */
package com.selvedex.core.rcv;

import java.util.ArrayList;

public abstract class IMediaStream {
    public abstract void addAudioTrack(IAudioStreamTrack audioStreamTrack);

    public abstract void addVideoTrack(IVideoStreamTrack videoStreamTrack);

    public abstract boolean audioMute();

    public abstract void close();

    public abstract void enableCam(boolean enable);

    public abstract void enableMic(boolean enable);

    public abstract void flipCamera(IFlipCameraCallback callback);

    public abstract ArrayList<IAudioStreamTrack> getAudioTracks();

    public abstract String getLabel();

    public abstract ArrayList<IVideoStreamTrack> getVideoTracks();

    public abstract void removeAudioTrack(IAudioStreamTrack audioStreamTrack);

    public abstract void removeVideoTrack(IVideoStreamTrack videoStreamTrack);

    public abstract void switchCamera(boolean front, IFlipCameraCallback callback);

    /**
     * Redeclaring toString as abstract forces every concrete subclass to provide its own.
     */
    public abstract String toString();

    public abstract boolean videoMute();
}
