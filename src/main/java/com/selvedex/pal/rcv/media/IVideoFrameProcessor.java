package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.os.Handler;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

/**
 * Sits between a capturer and its video source: gets each captured frame and hands its output
 * to the sink.
 */
public interface IVideoFrameProcessor {
    void onCaptureCreate(Context context, Handler handler, int width, int height);

    void onCaptureStarted(boolean success);

    void onCaptureStopped();

    void onCaptureDestroy();

    void switchCamera(boolean isFront);

    void pushVideoFrame(VideoFrame frame);

    void setSink(VideoSink sink);
}
