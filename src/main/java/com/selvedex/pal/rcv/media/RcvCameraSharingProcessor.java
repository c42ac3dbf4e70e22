/*
 * Passes camera frames through to a sink and, while paused, replaces each incoming frame with a
 * frozen snapshot restamped with the live frame's timestamp. pauseCameraSharing arms a one-shot
 * snapshot: the next pushVideoFrame converts its frame to I420, deep-copies the three planes into
 * direct buffers and keeps the result as lastVideoFrame. setSink must be called before any frame
 * is pushed, since every push delivers to the sink. Capture lifecycle callbacks and switchCamera
 * do nothing.
 */
package com.selvedex.pal.rcv.media;

import android.content.Context;
import android.os.Handler;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import org.webrtc.JavaI420Buffer;
import org.webrtc.JniCommon;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RcvCameraSharingProcessor implements IVideoFrameProcessor {
    private static final String TAG = "RcvCameraSharingProcessor";
    private VideoSink mVideoSink;
    /**
     * Set by pauseCameraSharing and cleared by resumeCameraSharing; decides whether the live frame
     * or the held snapshot goes to the sink.
     */
    private boolean mCameraSharingPaused = false;
    /**
     * Starts true so no snapshot is taken until a pause; pauseCameraSharing clears it to request
     * one.
     */
    private boolean mIsLastFrameSaved = true;
    /**
     * Null until the first pause; the paused branch relies on the snapshot step having filled it
     * earlier in the same call.
     */
    private VideoFrame lastVideoFrame;

    /**
     * Copies the whole capacity from position zero whatever the original's position or limit, and
     * leaves the original rewound to position zero.
     */
    private ByteBuffer cloneByteBuffer(ByteBuffer original) {
        ByteBuffer clone = ByteBuffer.allocateDirect(original.capacity());
        ((Buffer) original).rewind();//copy from the beginning
        clone.put(original);
        ((Buffer) original).rewind();
        ((Buffer) clone).flip();
        return clone;
    }

    @Override
    public void onCaptureStarted(boolean isFront) {

    }

    @Override
    public void onCaptureStopped() {

    }

    @Override
    public void onCaptureCreate(Context context, Handler handler, int width, int height) {

    }

    @Override
    public void onCaptureDestroy() {

    }

    @Override
    public void switchCamera(boolean isFront) {

    }

    public void pauseCameraSharing() {
        mCameraSharingPaused = true;
        // Each pause requests a fresh snapshot, so pausing again after a resume captures the
        // current picture rather than the older frame.
        mIsLastFrameSaved = false;
    }

    @Override
    public void pushVideoFrame(VideoFrame videoFrame) {
        // Runs once per pause, since the flag is set back to true right after the copy.
        if (!mIsLastFrameSaved) {
            VideoFrame.Buffer videoFrameBuffer = videoFrame.getBuffer();
            VideoFrame.I420Buffer videoFrameI420Buffer = videoFrameBuffer.toI420();
            int frameWidth = videoFrameI420Buffer.getWidth();
            int frameHeight = videoFrameI420Buffer.getHeight();
            ByteBuffer dataY = cloneByteBuffer(videoFrameI420Buffer.getDataY());
            ByteBuffer dataU = cloneByteBuffer(videoFrameI420Buffer.getDataU());
            ByteBuffer dataV = cloneByteBuffer(videoFrameI420Buffer.getDataV());

            // The release callback frees the three copied planes once the wrapped buffer's
            // reference count drops to zero.
            JavaI420Buffer i420FrameBuffer = JavaI420Buffer.wrap(frameWidth, frameHeight, dataY,
                    frameWidth, dataU, frameWidth, dataV, frameWidth,
                    ()->{
                        JniCommon.nativeFreeByteBuffer(dataY);
                        JniCommon.nativeFreeByteBuffer(dataU);
                        JniCommon.nativeFreeByteBuffer(dataV);
                    });
            // Rotation and timestamp are taken from the frame that triggered the snapshot.
            lastVideoFrame = new VideoFrame(i420FrameBuffer, videoFrame.getRotation(), videoFrame.getTimestampNs());
            mIsLastFrameSaved = true;
        }
        if (mCameraSharingPaused) {
            // Shares the stored buffer but uses the live timestamp, so the sink sees a steadily
            // advancing stream while the picture stays frozen.
            VideoFrame newVideoFrame = new VideoFrame(lastVideoFrame.getBuffer(), lastVideoFrame.getRotation(), videoFrame.getTimestampNs());
            mVideoSink.onFrame(newVideoFrame);
        } else {
            mVideoSink.onFrame(videoFrame);
        }
    }

    public void resumeCameraSharing() {
        // Only clears the pause; the held snapshot stays until the next pause replaces it.
        mCameraSharingPaused = false;
    }

    @Override
    public void setSink(VideoSink videoSink) {
        mVideoSink = videoSink;
    }
}
