/*
 * Shows one video track in a WebRTC SurfaceViewRenderer inflated into this FrameLayout.
 * renderVideoTrack swaps tracks by detaching the old FrameRenderer sink and attaching a new one,
 * and it initializes the renderer on the first track. startRender and stopRender decide whether
 * this view's viewport, kept sized by a layout listener, is registered with the current track.
 * onRelease detaches the track before releasing the renderer. Subclasses adjust layout, z-order
 * and scaling through protected hooks that run during construction.
 */
package com.selvedex.pal.rcv.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.selvedex.core.rcv.IParticipant;
import com.selvedex.core.rcv.IVideoStreamTrack;
import com.attofficeathand.android.R;
import com.selvedex.pal.rcv.media.RcvVideoStreamTrack;
import com.selvedex.pal.rcv.media.RcvVideoViewPort;
import com.selvedex.pal.rcv.utils.EglBaseProvider;

import org.webrtc.RendererCommon;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public class RcvVideoView extends FrameLayout implements ReleasableView {

    /**
     * Shared by every instance; counts renderer initializations and feeds only initRender's log
     * line.
     */
    private static int count = 0;

    private static final String TAG = "RcvVideoView";

    private SurfaceViewRenderer mSurfaceViewRenderer;

    private String mName;

    /**
     * Keeps SurfaceViewRenderer.init and release paired: init runs once, and again only after
     * releaseRender clears this flag.
     */
    private boolean isInitialized = false;

    /**
     * When true, FrameRenderer drops frames after the first-frame notice; releaseVideoTrack resets
     * it.
     */
    private boolean isGrayScaled = false;

    private FrameRenderer videoRenderer;

    private RcvVideoStreamTrack rcvVideoStreamTrack;

    /**
     * Registered with the current track only while mRendering is true.
     */
    private RcvVideoViewPort mViewPort = null;
    /**
     * True from startRender until stopRender, a null track or a release. renderVideoTrack reads it
     * to decide whether to add the viewport at once.
     */
    private Boolean mRendering = false;
    private FrameResolutionChangeListener mFrameResolutionChangeListener;
    private FirstFrameListener mFirstFrameListener;

    public RcvVideoView(Context context) {
        this(context, null);
    }

    public RcvVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RcvVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRender() {
        if (!isInitialized) {
            count++;
            Log.d(TAG, hashCode() + " -- <" + mName + "> video count=" + count);
            mSurfaceViewRenderer.init(EglBaseProvider.getEglBaseContext(), mRendererEvents);
            mSurfaceViewRenderer.setEnableHardwareScaler(true);
            mSurfaceViewRenderer.setScalingType(getScalingTypeMatchOrientation(), getScalingTypeMismatchOrientation());
            isInitialized = true;
        }
    }

    private void initView(Context context) {
        // Runs from the constructor, so overrides of getLayoutId and the other hooks execute
        // before any subclass field initializers and must not depend on them.
        View root = inflate(context, getLayoutId(), this);
        mSurfaceViewRenderer = root.findViewById(R.id.video_view);
        mSurfaceViewRenderer.setZOrderMediaOverlay(getZOrderMediaOverlay());
        if (shouldVideoScalingFillParent()) {
            ViewGroup.LayoutParams layoutParams = mSurfaceViewRenderer.getLayoutParams();
            layoutParams.width = LayoutParams.MATCH_PARENT;
            layoutParams.height = LayoutParams.MATCH_PARENT;
            mSurfaceViewRenderer.setLayoutParams(layoutParams);
        }
        Log.d(TAG, hashCode() + " --- " + String.format("add viewPort: width=%d, height=%d", mSurfaceViewRenderer.getWidth(), mSurfaceViewRenderer.getHeight()));
        // Before the first layout pass the width and height are normally 0. The viewport therefore
        // starts at 0x0 and gets its real size from the listener below.
        mViewPort = new RcvVideoViewPort(mSurfaceViewRenderer.getWidth(), mSurfaceViewRenderer.getHeight());

        mSurfaceViewRenderer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Compares the new size with the old bounds, so a move without resizing sends no
                // update. For example, bounds shifting from 0..100 to 50..150 keep width 100 and
                // are ignored.
                boolean changed = view.getWidth() != oldRight - oldLeft
                        || view.getHeight() != oldBottom - oldTop;
                Log.d(TAG, hashCode() + " -- " + String.format("onLayoutChange, width=%d, height=%d", view.getWidth(), view.getHeight()));
                if (changed) {
                    Log.d(TAG, "notify update view size");
                    mViewPort.updateSize(view.getWidth(), view.getHeight());
                }
            }
        });
    }

    public void setMirror(boolean enabled) {
        mSurfaceViewRenderer.setMirror(enabled);
    }

    public void showRenderer() {
        mSurfaceViewRenderer.setVisibility(View.VISIBLE);
    }

    public void hideRenderer() {
        mSurfaceViewRenderer.setVisibility(View.INVISIBLE);
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.rcv_video_layout;
    }

    protected boolean shouldVideoScalingFillParent() {
        return false;
    }

    protected boolean getZOrderMediaOverlay() {
        return true;
    }

    protected RendererCommon.ScalingType getScalingTypeMatchOrientation() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    }

    protected RendererCommon.ScalingType getScalingTypeMismatchOrientation() {
        return RendererCommon.ScalingType.SCALE_ASPECT_FIT;
    }

    public void setDiscardRedraw(boolean discard) {

    }

    /**
     * Clears mRendering too, so after a release the viewport is not re-added until startRender is
     * called again.
     */
    private void releaseRender() {
        if (!isInitialized) {
            return;
        }
        mSurfaceViewRenderer.release();
        isInitialized = false;
        mRendering = false;
    }

    @Override
    public void onRelease() {
        releaseVideoTrack();
        releaseRender();
    }

    /**
     * For a null participant, mName keeps its previous value.
     */
    public void renderParticipant(IParticipant participant) {
        if (participant != null) {
            mName = participant.displayName();
            Log.d(TAG, hashCode() + " -- renderParticipant: not empty " + mName);
            IVideoStreamTrack videoStreamTrack = participant.getVideoTrack();
            renderVideoTrack(videoStreamTrack);
        } else {
            Log.d(TAG, "renderParticipant: empty");
            // The cast picks the RcvVideoStreamTrack overload, which unbinds the current track;
            // the IVideoStreamTrack overload would ignore null.
            renderVideoTrack((RcvVideoStreamTrack) null);
        }
    }

    /**
     * Any track that is not an RcvVideoStreamTrack, null included, is ignored and the current
     * binding stays.
     */
    public void renderVideoTrack(IVideoStreamTrack videoTrack) {
        if (videoTrack instanceof RcvVideoStreamTrack) {
            renderVideoTrack((RcvVideoStreamTrack) videoTrack);
        }
    }

    public void renderVideoTrack(RcvVideoStreamTrack videoTrack) {
        // Rebinding the same track does nothing, which keeps its sink and viewport from being
        // added twice.
        if (rcvVideoStreamTrack != null && rcvVideoStreamTrack.equals(videoTrack)) {
            Log.d(TAG, hashCode() + " -- <" + mName + "> no need reupdate");
            return;
        }

        // Detaches the sink, then the viewport, then calls setSink(null). setSink waits for any
        // frame being delivered to finish, and later frames find no sink, so nothing from the old
        // track reaches the renderer afterwards.
        if (this.rcvVideoStreamTrack != null && videoRenderer != null) {
            Log.d(TAG, hashCode() + " -- <" + mName + "> renderVideoTrack: track exist, remove view port");
            try {
                this.rcvVideoStreamTrack.removeSink(videoRenderer);
            } catch (NullPointerException e) {
                // Ignored, removing the sink may throw an NPE
            }
            this.rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            videoRenderer.setSink(null);

            videoRenderer = null;
        }

        if (videoTrack != null) {
            initRender();
            // A fresh FrameRenderer per track resets awaitingFirstFrame, so the first-frame
            // listener fires once per bound track. It uses the listener set at this moment, not
            // one set later.
            videoRenderer = new FrameRenderer();
            videoRenderer.setFirstFrameListener(mFirstFrameListener);
            videoRenderer.setSink(mSurfaceViewRenderer);
            videoTrack.addSink(videoRenderer);
            Log.d(TAG, hashCode() + " -- <" + mName + ">  after initRender, mRendering " + mRendering);
            // If rendering has not started, startRender adds the viewport later.
            if (mRendering) {
                videoTrack.addVideoViewPort(mViewPort);
            }
        } else {
            // Unbinding clears the flag, so a new track gets its viewport only after startRender.
            mRendering = false;
        }
        this.rcvVideoStreamTrack = videoTrack;
    }

    /**
     * Unlike renderVideoTrack, this always clears both fields and the gray-scale flag, even when
     * only one field was set.
     */
    private void releaseVideoTrack() {
        Log.d(TAG, "releaseVideoTrack");
        if (rcvVideoStreamTrack != null && videoRenderer != null) {
            try {
                rcvVideoStreamTrack.removeSink(videoRenderer);
            } catch (NullPointerException e) {
                // Ignored, removing the sink may throw an NPE
            }
            Log.d(TAG, "releaseVideoTrack: track not empty, remove");
            rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            videoRenderer.setSink(null);
        }
        videoRenderer = null;
        rcvVideoStreamTrack = null;
        isGrayScaled = false;
    }

    public boolean isRendering() {
        return mRendering;
    }

    /**
     * Calling it twice has no further effect. With no track bound it only sets the flag, and
     * renderVideoTrack adds the viewport when a track arrives.
     */
    public void startRender() {
        Log.d(TAG, hashCode() + " -- <" + mName + "> startRender, mRendering " + mRendering);
        if (!mRendering) {
            mRendering = true;
            if (rcvVideoStreamTrack != null) {
                Log.d(TAG, hashCode() +" -- <" + mName + ">start render, add view port");
                rcvVideoStreamTrack.addVideoViewPort(mViewPort);
            }
        }
    }

    /**
     * Only the viewport registration is removed; the sink stays attached, so frames the track
     * still delivers keep reaching the renderer.
     */
    public void stopRender() {
        Log.d(TAG, hashCode() + " -- <" + mName + "> stopRender, mRendering " + mRendering);
        if (mRendering) {
            mRendering = false;
            if (rcvVideoStreamTrack != null) {
                Log.d(TAG, hashCode() + " -- <" + mName + ">Stop render, remove view port");
                rcvVideoStreamTrack.removeVideoViewPort(mViewPort);
            }
        }
    }

    /**
     * Only resolution changes are forwarded; callers get the first-frame notice from FrameRenderer
     * instead.
     */
    private final RendererCommon.RendererEvents mRendererEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
        }

        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
            if (mFrameResolutionChangeListener != null) {
                mFrameResolutionChangeListener.onFrameResolutionChanged(videoWidth, videoHeight, rotation);
            }
        }
    };

    public void setFrameResolutionChangeListener(FrameResolutionChangeListener listener) {
        this.mFrameResolutionChangeListener = listener;
    }

    public interface FrameResolutionChangeListener {

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public void setFirstFrameListener(FirstFrameListener listener) {
        this.mFirstFrameListener = listener;
    }

    public interface FirstFrameListener {
        /**
         * Called once, when the first frame reaches the renderer sink.
         */
        void onFirstFrame();
    }

    /**
     * A non-static inner class, so it reads the outer isGrayScaled on each frame.
     */
    class FrameRenderer implements VideoSink {

        private VideoSink sink;
        private FirstFrameListener firstFrameListener = null;

        void setFirstFrameListener(FirstFrameListener listener) {
            this.firstFrameListener = listener;
        }

        /**
         * Shares the monitor with onFrame, so a sink swap waits for a frame in progress to finish.
         */
        synchronized void setSink(VideoSink sink) {
            this.sink = sink;
        }

        private volatile boolean awaitingFirstFrame = true;
        @Override
        public synchronized void onFrame(VideoFrame videoFrame) {
            // With no sink the frame is dropped and does not count as the first one.
            if (sink == null) {
                return;
            }
            // The notice fires before the gray-scale check, so it is sent even for a dropped
            // frame. It runs on the thread delivering frames while the lock is held.
            if (awaitingFirstFrame) {
                awaitingFirstFrame = false;
                FirstFrameListener listener = firstFrameListener;
                if (listener != null) {
                    listener.onFirstFrame();
                }
            }
            // Frames are dropped while gray scaled
            if (isGrayScaled) {
                return;
            }
            sink.onFrame(videoFrame);
        }
    }
}
