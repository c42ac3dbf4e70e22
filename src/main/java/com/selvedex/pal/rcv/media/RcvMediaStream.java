/*
 * Wraps a WebRTC MediaStream as an IMediaStream, keeping lists of wrapped video and audio tracks
 * alongside the native stream's own tracks. The constructor wraps each existing native track; the
 * add and remove methods update the lists and, for Rcv wrapper tracks, the native stream too. Mute
 * queries, enable toggles and camera switching work through the wrapper lists, and camera requests
 * go to the first track whose video source is an RcvVideoSource. close detaches every native track
 * from the stream, closes each wrapper and empties both lists.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IAudioStreamTrack;
import com.selvedex.core.rcv.IFlipCameraCallback;
import com.selvedex.core.rcv.IMediaStream;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.ArrayList;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.VideoTrack;

public final class RcvMediaStream extends IMediaStream {
    private String mediaStreamLabel;
    private MediaStream mediaStream;
    /**
     * Returned directly by getVideoTracks, so callers see and can change this live list.
     */
    private final ArrayList<IVideoStreamTrack> mVideoStreamTracks;
    private final ArrayList<IAudioStreamTrack> mAudioStreamTracks;

    public RcvMediaStream(MediaStream mediaStream) {
        mediaStreamLabel = "";
        mVideoStreamTracks = new ArrayList<>();
        mAudioStreamTracks = new ArrayList<>();
        this.mediaStream = mediaStream;
        // The label is the native stream's id, fixed at construction.
        mediaStreamLabel = mediaStream.getId();
        for (VideoTrack track : mediaStream.videoTracks) {
            mVideoStreamTracks.add(new RcvVideoStreamTrack(track));
        }

        for (AudioTrack track : mediaStream.audioTracks) {
            mAudioStreamTracks.add(new RcvAudioStreamTrack(track));
        }
    }

    @Override
    public void addAudioTrack(IAudioStreamTrack audioStreamTrack) {
        mAudioStreamTracks.add(audioStreamTrack);
        // Other IAudioStreamTrack implementations are kept in the list only; they have no native
        // track to attach.
        if (audioStreamTrack instanceof RcvAudioStreamTrack) {
            RcvAudioStreamTrack rcvAudioStreamTrack = (RcvAudioStreamTrack)audioStreamTrack;
            mediaStream.addTrack(rcvAudioStreamTrack.getAudioTrack());
        }
    }

    @Override
    public void addVideoTrack(IVideoStreamTrack videoStreamTrack) {
        mVideoStreamTracks.add(videoStreamTrack);
        if (videoStreamTrack instanceof RcvVideoStreamTrack) {
            if (null != mediaStream) {
                mediaStream.addTrack(((RcvVideoStreamTrack) videoStreamTrack).getVideoTrack());
            }
        }
    }

    @Override
    public boolean audioMute() {
        // Mute state is read from the first audio track only; with no tracks the stream counts as
        // muted.
        if(mAudioStreamTracks.size() > 0){
            return !mAudioStreamTracks.get(0).isEnabled();
        }
        return true;
    }

    @Override
    public void close() {
        RcvPalLog.d("rcv_memory", "RcvMediaStream.close();");
        if (null != mediaStream) {
            // iterate over copies, removeTrack modifies the stream's track lists
            for (VideoTrack track : new ArrayList<>(mediaStream.videoTracks)) {
                mediaStream.removeTrack(track);
            }
            for (AudioTrack track : new ArrayList<>(mediaStream.audioTracks)) {
                mediaStream.removeTrack(track);
            }
        }


        // Each wrapper in the lists is closed, including ones never attached to the native stream,
        // and the lists are then cleared so a second close finds nothing left to close.
        for (IVideoStreamTrack track : mVideoStreamTracks) {
            track.close();
        }

        for (IAudioStreamTrack track : mAudioStreamTracks) {
            track.close();
        }

        mVideoStreamTracks.clear();
        mAudioStreamTracks.clear();
    }


    @Override
    public void enableCam(boolean enable) {
        for (IVideoStreamTrack track : mVideoStreamTracks) {
            track.setEnable(enable);
        }
    }

    @Override
    public void enableMic(boolean enable) {
        for (IAudioStreamTrack track : mAudioStreamTracks) {
            track.setEnable(enable);
        }
    }

    @Override
    public void flipCamera(IFlipCameraCallback callback) {
        // With no video tracks, or none backed by an RcvVideoSource, the request is dropped and
        // the callback is never invoked.
        if (mVideoStreamTracks.size() == 0) {
            return;
        }
        RcvVideoSource videoSource = null;
        for (IVideoStreamTrack track : mVideoStreamTracks) {
            if (track.videoSource() instanceof RcvVideoSource) {
                videoSource = (RcvVideoSource) track.videoSource();
                break;
            }
        }
        if (null == videoSource) {
            return;
        }
        // The target is the opposite of the current facing, e.g. isUseFront true asks for the back
        // camera.
        videoSource.switchCamera(!videoSource.isUseFront(), callback);
    }

    @Override
    public ArrayList<IAudioStreamTrack> getAudioTracks() {
        // Returns the internal list rather than a copy.
        return mAudioStreamTracks;
    }

    @Override
    public String getLabel() {
        return mediaStreamLabel;
    }

    public MediaStream getMediaStream() {
        return mediaStream;
    }

    @Override
    public ArrayList<IVideoStreamTrack> getVideoTracks() {
        return mVideoStreamTracks;
    }

    @Override
    public void removeAudioTrack(IAudioStreamTrack audioStreamTrack) {
        // List removal uses equals; a track not in the list leaves the list unchanged but is still
        // detached from the native stream if it is an RcvAudioStreamTrack.
        mAudioStreamTracks.remove(audioStreamTrack);
        if (audioStreamTrack instanceof  RcvAudioStreamTrack) {
            RcvAudioStreamTrack rcvAudioStreamTrack = (RcvAudioStreamTrack)audioStreamTrack;
            mediaStream.removeTrack(rcvAudioStreamTrack.getAudioTrack());
            // Audio wrappers are closed on removal, whereas removed video wrappers are released.
            rcvAudioStreamTrack.close();
        }
    }

    @Override
    public void removeVideoTrack(IVideoStreamTrack videoStreamTrack) {
        mVideoStreamTracks.remove(videoStreamTrack);
        if (videoStreamTrack instanceof RcvVideoStreamTrack) {
            // When there is no native stream the video wrapper leaves the list but is neither
            // detached nor released.
            if (null != mediaStream) {
                RcvVideoStreamTrack rcvVideoStreamTrack = (RcvVideoStreamTrack)videoStreamTrack;
                mediaStream.removeTrack(rcvVideoStreamTrack.getVideoTrack());
                rcvVideoStreamTrack.release();
            }
        }
    }

    @Override
    public void switchCamera(boolean front, IFlipCameraCallback callback) {
        if (mVideoStreamTracks.size() == 0) {
            return;
        }
        RcvVideoSource videoSource = null;
        for (IVideoStreamTrack track : mVideoStreamTracks) {
            if (track.videoSource() instanceof RcvVideoSource) {
                videoSource = (RcvVideoSource) track.videoSource();
                break;
            }
        }
        if (null == videoSource) {
            return;
        }
        // Unlike flipCamera, the caller chooses the facing directly instead of toggling the
        // current one.
        videoSource.switchCamera(front, callback);
    }

    @Override
    public String toString() {
        return null != mediaStream ? mediaStream.toString() : "null mediaStream";
    }

    @Override
    public boolean videoMute() {
        if (mVideoStreamTracks.size() > 0) {
            // Mirrors audioMute: the first video track decides, and an empty list reports muted.
            return !mVideoStreamTracks.get(0).isEnabled();
        }
        return true;
    }
}
