/*
 * Adapts a WebRTC MediaStreamTrack to IMediaStreamTrack, forwarding enabled, kind and string
 * queries straight to the native track. The id is read once at construction and cached, and the
 * native state is reduced to LIVE or ENDED.
 */
package com.selvedex.pal.rcv.media;

import com.selvedex.core.rcv.IMediaStreamTrack;
import com.selvedex.core.rcv.MediaStreamTrackState;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import org.webrtc.MediaStreamTrack;

public final class RcvMediaStreamTrack extends IMediaStreamTrack {
    private final MediaStreamTrack mediaStreamTrack;
    /**
     * Cached at construction so getId answers without calling into the native track.
     */
    private final String m_id;

    public RcvMediaStreamTrack(MediaStreamTrack track) {
        mediaStreamTrack = track;
        m_id = track.id();
        RcvPalLog.d("RcvMediaStreamTrack", "m_id = " + m_id);
    }

    @Override
    public boolean getEnabled() {
        return mediaStreamTrack.enabled();
    }

    @Override
    public String getId() {
        return m_id;
    }

    @Override
    public String getKind() {
        return mediaStreamTrack.kind();
    }

    public MediaStreamTrack getMediaStreamTrack() {
        return mediaStreamTrack;
    }

    @Override
    public MediaStreamTrackState getState() {
        // Any state other than LIVE, including any state the library may add, maps to ENDED.
        MediaStreamTrack.State state = mediaStreamTrack.state();
        MediaStreamTrackState newState = MediaStreamTrackState.ENDED;
        switch (state) {
            case LIVE:
                newState = MediaStreamTrackState.LIVE;
                break;
        }
        return newState;
    }

    @Override
    public void setEnabled(boolean enabled) {
        mediaStreamTrack.setEnabled(enabled);
    }

    @Override
    public String toString() {
        return mediaStreamTrack.toString();
    }
}
