package com.selvedex.pal.rcv.media;

import android.content.Context;

import com.selvedex.core.rcv.CaptureFrame;
import com.selvedex.core.rcv.IPeerConnectionFactory;
import com.selvedex.core.rcv.IVideoPreviewSource;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.pal.rcv.RcvPeerConnectionFactory;

/**
 * A camera video source opened before a call for its preview; the factory hands the same source
 * to the call.
 */
public class CameraPreviewSource extends IVideoPreviewSource {
    private IVideoSource videoSource;

    public CameraPreviewSource(Context context, IPeerConnectionFactory factory, String cameraId) {
        for (IVideoSource source : ((RcvPeerConnectionFactory) factory)
                .createVideoSourceInternal(CaptureFrame.PRESET1280X720, cameraId).values()) {
            videoSource = source;
        }
    }

    public IVideoSource getVideoSource() {
        return videoSource;
    }

    public void close() {
        if (videoSource != null) {
            videoSource.close();
            videoSource = null;
        }
    }
}
