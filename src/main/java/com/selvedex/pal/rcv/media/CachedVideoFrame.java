package com.selvedex.pal.rcv.media;

import org.webrtc.VideoFrame;

/**
 * A frame kept after its sink let it go: holds its own I420 reference until destroy.
 */
public class CachedVideoFrame extends VideoFrame {
    public CachedVideoFrame(VideoFrame frame) {
        super(frame.getBuffer().toI420(), frame.getRotation(), frame.getTimestampNs());
    }

    public void destroy() {
        release();
    }
}
