/*
 * Sits between a capturer and its sink and forwards each pushed frame to the current sink
 * unchanged. The capture lifecycle and camera-switch callbacks do nothing, except that destroy
 * drops the sink.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.os.Handler;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * The virtual-background processor. The effect engine (Banuba SDK) is not served here, so frames
 * reach the sink unchanged.
 */
public class RcvBanubaProcessor implements IVideoFrameProcessor {
    private VideoSink sink;

    @Override
    public void onCaptureCreate(Context context, Handler handler, int width, int height) {
    }

    @Override
    public void onCaptureStarted(boolean success) {
    }

    @Override
    public void onCaptureStopped() {
    }

    @Override
    public void onCaptureDestroy() {
        // After this, pushVideoFrame drops every frame until setSink is called again.
        sink = null;
    }

    @Override
    public void switchCamera(boolean isFront) {
    }

    @Override
    public void pushVideoFrame(VideoFrame frame) {
        // The sink is read once, so a concurrent setSink(null) between the check and the call
        // cannot cause a null dereference.
        VideoSink target = sink;
        if (target != null) {
            target.onFrame(frame);
        }
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }
}
