/*
 * Declares creation points for peer connections, local streams, audio and video tracks and video
 * sources, plus speaker mute, audio device access, media track reset and AEC dump control. Every
 * member is abstract, so a subclass supplies all of the behaviour.
 */
package com.selvedex.core.rcv;

import java.util.HashMap;

public abstract class IPeerConnectionFactory {
    public abstract IAudioStreamTrack createAudioTrack(String streamid);

    public abstract IMediaStream createLocalStream(String arg0);

    /**
     * A connection is built from an IPeerConnectionDelegate and an XPeerConnectionConfig.
     */
    public abstract IPeerConnection createPeerConnection(IPeerConnectionDelegate observer, XPeerConnectionConfig config);

    public abstract IVideoSource createSharingVideoSource(int shareType, CaptureFrame frame);

    /**
     * Both video source builders return a map of sources keyed by String rather than a single
     * source. The camera variant takes an extra cameraId.
     */
    public abstract HashMap<String, IVideoSource> createVideoSource(CaptureFrame frame);

    public abstract HashMap<String, IVideoSource> createVideoSourceWithCamera(CaptureFrame frame, String cameraId);

    public abstract IVideoStreamTrack createVideoTrack(String arg0, IVideoSource videoSource);

    public abstract void dispose();

    public abstract IAudioDeviceController getAudioDeviceController();

    public abstract boolean isSpeakerMute();

    public abstract void resetMediaTrack();

    public abstract void setSpeakerMute(boolean mute);

    public abstract void startAecDump(String s, long l);

    public abstract void stopAecDump();
}
