/*
 * Wraps a WebRTC VideoTrack as an IVideoStreamTrack by attaching an inner VideoSink observer that
 * tracks frame size and the first frame, forwards non-blank frames to its own sinks, and keeps a
 * copy of the latest non-texture frame. When a sink is removed, that copy is handed to the shared
 * RcvVideoFrameCache under the track id; when a sink is added, the cached frame is replayed
 * through the observer so the new sink has a picture at once. Delegate callbacks are posted to the
 * main looper. After close() the track reference is null, so the cache-related methods do nothing.
 */
package com.selvedex.pal.rcv.media;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.selvedex.core.rcv.IMediaStreamTrack;
import com.selvedex.core.rcv.IVideoRender;
import com.selvedex.core.rcv.IVideoSource;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.selvedex.core.rcv.IVideoStreamTrackDelegate;
import com.selvedex.core.rcv.IVideoViewport;
import com.selvedex.pal.rcv.utils.RcvPalLog;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;
import org.webrtc.VideoTrack;

public class RcvVideoStreamTrack extends IVideoStreamTrack {
    private static final String TAG = "RcvVideoStreamTrack";

    private VideoTrack videoTrack;
    private RcvVideoSource rcvVideoSource;
    private RcvMediaStreamTrack rcvMediaStreamTrack;
    /**
     * Mirrors the track's enabled state, seeded from the track in the constructor, so setEnable
     * can skip calls that change nothing.
     */
    private boolean mEnable;
    private VideoFrameObserver videoFrameObserver;
    private CopyOnWriteArrayList<IVideoViewport> viewPorts = new CopyOnWriteArrayList<>();
    private String mTrackId;
    private IVideoStreamTrackDelegate delegate;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Most recent non-texture frame copied by this track; it is guarded by mCacheFrameLock and
     * owned here until saveLastFrame passes it to the cache.
     */
    private CachedVideoFrame mLastVideoFrame = null;
    private final Object mCacheFrameLock = new Object();

    public RcvVideoStreamTrack(VideoTrack track) {
        this(track, null);
    }

    public RcvVideoStreamTrack(VideoTrack videoTrack, RcvVideoSource rcvVideoSource) {
        this.videoTrack = videoTrack;
        this.rcvVideoSource = rcvVideoSource;
        this.mEnable = videoTrack.enabled();
        this.rcvMediaStreamTrack = new RcvMediaStreamTrack(videoTrack);
        mTrackId = videoTrack.id();
        RcvPalLog.d(TAG, "init RcvVideoStreamTrack with " + mTrackId);
        videoFrameObserver = new VideoFrameObserver(new VideoFrameObserver.VideoFrameObserverListener() {
            @Override
            public void onFirstFrame(VideoFrameObserver observer) {
                notifyFirstFrameDelegate();
            }

            @Override
            public void onSizeChanged(int width, int height) {
                notifyDelegate();
            }

            @Override
            public void onFrame(VideoFrame videoFrame) {
                // Frames that are already cached copies, such as the one restoreLastFrame replays,
                // are skipped so a replay never replaces or destroys the frame it came from.
                if (videoFrame != null && videoFrame != mLastVideoFrame && !(videoFrame instanceof CachedVideoFrame)) {
                    // Texture frames are not cached
                    if(videoFrame.getBuffer() instanceof VideoFrame.TextureBuffer){
                        return;
                    }
                    // The previous copy is destroyed before being replaced, so at most one cached
                    // copy per track is held here.
                    synchronized (mCacheFrameLock) {
                        if (mLastVideoFrame != null) {
                            mLastVideoFrame.destroy();
                        }
                        mLastVideoFrame = new CachedVideoFrame(videoFrame);
                    }
                }
            }
        });
        // The observer is attached for the track's whole life and is only detached in close().
        videoTrack.addSink(videoFrameObserver);
    }

    private String getVideoTrackId() {
        if (videoTrack == null) {
            return null;
        }
        // The id is read once in the constructor, so this returns it even after the track is
        // disposed, unless close() has nulled videoTrack.
        try {
            return mTrackId;
        } catch (Exception ex) {
            RcvPalLog.e(TAG, "Failed to get video track id");
            return null;
        }
    }

    private void notifyDelegate() {
        // The runnable reads the observer's current width and height when it runs on the main
        // thread, not when it is posted. If the first frame has already arrived, it also reports
        // that, so a delegate set late still learns of it.
        handler.post(() -> {
            if (null != delegate) {
                RcvPalLog.d("rcv_memory", "onChangeVideoFrame " + videoFrameObserver.frameWidth + "x" + videoFrameObserver.frameHeight);
                delegate.onChangeVideoFrame(RcvVideoStreamTrack.this, videoFrameObserver.frameWidth, videoFrameObserver.frameHeight);
                if (videoFrameObserver.firstFrameReceived.get()) {
                    delegate.onReceiveFirstFrame(RcvVideoStreamTrack.this);
                }
            }
        });
    }

    private void notifyFirstFrameDelegate() {
        handler.post(() -> {
            if (null != delegate) {
                delegate.onReceiveFirstFrame(RcvVideoStreamTrack.this);
            }
        });
    }

    private void restoreLastFrame() {
        if (videoTrack == null) {
            return;
        }
        // Looks up the frame another track instance saved under the same id; passing it to the
        // observer's onFrame sends it to every current sink without caching it again.
        String videoTrackId = getVideoTrackId();
        CachedVideoFrame cachedVideoFrame = RcvVideoFrameCache.getInstance().getCachedFrameForTrack(videoTrackId);
        if (cachedVideoFrame != null && videoFrameObserver != null) {
            RcvPalLog.d(TAG, this + " restoreFrame for track: " + videoTrackId + ", frame:" + cachedVideoFrame);
            videoFrameObserver.onFrame(cachedVideoFrame);
        }
    }

    private void saveLastFrame() {
        if (videoTrack == null) {
            return;
        }
        String videoTrackId = getVideoTrackId();
        // After handing the frame to the cache the field is nulled, so this track no longer
        // destroys it in onFrame or clearLastFrame.
        synchronized (mCacheFrameLock) {
            if (mLastVideoFrame != null) {
                RcvPalLog.d(TAG, this + " save last frame for track: " + videoTrackId + ", frame: " + mLastVideoFrame);
                RcvVideoFrameCache.getInstance().setCachedFrameForTrack(videoTrackId, mLastVideoFrame);
                mLastVideoFrame = null;
            } else {
                RcvPalLog.d(TAG, "no cached last frame");
            }
        }
    }

    public void addSink(VideoSink sink) {
        RcvPalLog.d(TAG, "addSink;");
        if (videoFrameObserver != null) {
            try {
                videoFrameObserver.addSink2(sink);
                // The sink is registered before the replay so that it receives the restored frame.
                restoreLastFrame();
            } catch (IllegalStateException ex) {
                RcvPalLog.d(TAG, "Using disposed track. Ignore");
            }
        }
    }

    public void removeSink(VideoSink sink) {
        RcvPalLog.d(TAG, "removeSink;");
        if (videoFrameObserver != null) {
            try {
                // The frame is saved before the sink goes, so a later addSink on a track with the
                // same id can restore it.
                saveLastFrame();
                videoFrameObserver.removeSink2(sink);
            } catch (IllegalStateException ex) {
                RcvPalLog.d(TAG, "Using disposed track. Ignore");
            }
        }
    }

    @Override
    public void addVideoViewPort(IVideoViewport viewport) {
        if (viewport != null) {
            try {
                viewPorts.add(viewport);
                if (null != delegate) {
                    delegate.onAddVideoViewport(mTrackId, viewport);
                }
            }catch (IllegalStateException ex) {
                RcvPalLog.d("rcv_memory", "Using disposed track. Ignore");
            }
        }
    }

    @Override
    public void removeVideoViewPort(IVideoViewport viewport) {
        if (viewport != null) {
            try {
                viewPorts.remove(viewport);
                if (null != delegate) {
                    delegate.onRemoveVideoViewport(mTrackId, viewport);
                }
            }catch (IllegalStateException ex) {
                RcvPalLog.d("rcv_memory", "Using disposed track. Ignore");
            }
        }
    }

    @Override
    public void addRender(IVideoRender render) {

    }

    @Override
    public void removeRender(IVideoRender render) {

    }

    @Override
    public long getFrameTimestamp() {
        return 0;
    }

    @Override
    public IVideoSource videoSource() {
        return rcvVideoSource;
    }

    @Override
    public IMediaStreamTrack mediaStreamTrack() {
        return rcvMediaStreamTrack;
    }

    @Override
    public void setEnable(boolean b) {
        // A repeated value returns early, so the WebRTC track is only touched on a real change.
        if (b == mEnable) {
            return;
        }
        RcvPalLog.d(TAG, "setEnable " + b);
        mEnable = b;
        videoTrack.setEnabled(b);
    }

    @Override
    public boolean isEnabled() {
        return mEnable;
    }

    @Override
    public void close() {
        RcvPalLog.d(TAG, "RcvVideoStreamTrack.close() " + getVideoTrackId());
        // CopyOnWriteArrayList iteration walks a snapshot, so removing entries inside the loop
        // leaves it undisturbed.
        for (IVideoViewport viewport : viewPorts) {
            removeVideoViewPort(viewport);
        }
        viewPorts.clear();
        // Each removeSink calls saveLastFrame; the first one moves the frame into the cache and
        // the rest find nothing, and the cache entry is then dropped just below.
        for (VideoSink sink : videoFrameObserver.sinks) {
            removeSink(sink);
        }
        if (videoTrack != null) {
            RcvVideoFrameCache.getInstance().removeCachedFrameForTrack(getVideoTrackId());
            RcvPalLog.d(TAG, "videoTrack.dispose()");
            videoTrack.removeSink(videoFrameObserver);
        }
        handler.post(() -> {
            if (null != delegate) {
                delegate.onVideoTrackClose(mTrackId);
            }
        });
        // Nulling the track makes lastFrameCached, restoreLastFrame and saveLastFrame return early
        // from now on.
        videoTrack = null;
    }

    public VideoTrack getVideoTrack() {
        return videoTrack;
    }

    @Override
    public void setDelegate(IVideoStreamTrackDelegate videoStreamTrackDelegate) {
        this.delegate = videoStreamTrackDelegate;
        // Reports the current size at once; if no frame has arrived yet, the delegate sees 0x0.
        notifyDelegate();
    }

    @Override
    public boolean lastFrameCached() {
        if (videoTrack == null) {
            return false;
        }
        return RcvVideoFrameCache.getInstance().getCachedFrameForTrack(getVideoTrackId()) != null;
    }

    @Override
    public void clearLastFrame() {
        RcvPalLog.d(TAG, this + " clearLastFrame");
        if (videoFrameObserver != null) {
            // Resetting the flag makes the next frame trigger onFirstFrame again.
            videoFrameObserver.firstFrameReceived.set(false);
        }
        if (videoTrack != null) {
            RcvVideoFrameCache.getInstance().removeCachedFrameForTrack(getVideoTrackId());
        }
        synchronized (mCacheFrameLock) {
            if (mLastVideoFrame != null) {
                mLastVideoFrame.destroy();
                mLastVideoFrame = null;
            }
        }
    }

    /**
     * Unlike close(), this leaves the observer attached to the WebRTC track and keeps the cache
     * entry that the first removeSink saves.
     */
    public void release() {
        RcvPalLog.d(TAG, "RcvVideoStreamTrack.release();");
        for (VideoSink sink : videoFrameObserver.sinks) {
            removeSink(sink);
        }
        for (IVideoViewport viewport : viewPorts) {
            removeVideoViewPort(viewport);
        }
        viewPorts.clear();
    }

    /**
     * Receives every frame from the WebRTC track on the track's delivery thread and feeds the
     * listener and its own sink list.
     */
    private static class VideoFrameObserver implements VideoSink {

        private final int blankWidth = 2;
        private final int blankHeight = 2;
        private VideoFrameObserverListener listener;

        private boolean isBlankFrame(VideoFrame frame) {
            // A frame whose rotated size is exactly 2x2 counts as blank.
            if (frame != null && frame.getRotatedWidth() == blankWidth && frame.getRotatedHeight() == blankHeight) {
                return true;
            }
            return false;
        }

        VideoFrameObserver(@NonNull VideoFrameObserverListener listener) {
            this.listener = listener;
            this.firstFrameReceived = new AtomicBoolean(false);
        }

        interface VideoFrameObserverListener {
            void onFirstFrame(VideoFrameObserver observer);

            void onSizeChanged(int width, int height);

            void onFrame(VideoFrame videoFrame);
        }

        int frameWidth = 0;
        int frameHeight = 0;

        private AtomicBoolean firstFrameReceived;

        CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

        public void addSink2(VideoSink sink) {
            sinks.add(sink);
        }

        public void removeSink2(VideoSink sink) {
            sinks.remove(sink);
        }

        @Override
        public void onFrame(VideoFrame videoFrame) {
            // Size and first-frame checks run before the blank test, so a 2x2 frame still updates
            // the size and can count as the first frame. It is not cached or forwarded, though.
            if (videoFrame.getRotatedWidth() != frameWidth || videoFrame.getRotatedHeight() != frameHeight) {
                frameWidth = videoFrame.getRotatedWidth();
                frameHeight = videoFrame.getRotatedHeight();
                listener.onSizeChanged(frameWidth, frameHeight);
            }
            if (!firstFrameReceived.get()) {
                firstFrameReceived.set(true);
                listener.onFirstFrame(this);
            }
            if (isBlankFrame(videoFrame)) {
                return;
            }
            listener.onFrame(videoFrame);
            for (VideoSink sink : sinks) {
                sink.onFrame(videoFrame);
            }
        }


    }


}
