/*
 * Captures a WebView as video by drawing it, on the main thread, into a Surface built on the
 * helper's SurfaceTexture. The helper then delivers each drawn texture as a frame to the capturer
 * observer. initialize must run before startCapture, because startCapture uses the helper and
 * observer it stores. The draw loop reposts itself every frame interval until stopCapture clears
 * the capturing flag.
 */
package com.selvedex.pal.rcv.capture;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.webkit.WebView;

import org.webrtc.CapturerObserver;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoCapturer;

/**
 * Captures the shared web page: draws mWebView (set by the sharing view) into the capture
 * surface at the given frame rate.
 */
public class WebViewCapturerAndroid implements VideoCapturer {
    /**
     * This is a static field shared by all capturers, and it is read fresh on every frame, so
     * changing it switches the page being captured.
     */
    public static WebView mWebView;

    /**
     * WebView drawing must happen on the UI thread, so frames are drawn through a main-looper
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SurfaceTextureHelper surfaceTextureHelper;
    private CapturerObserver capturerObserver;
    private Surface surface;
    private int frameIntervalMs;
    private boolean capturing;

    private final Runnable drawFrame = new Runnable() {
        @Override
        public void run() {
            // This check ends the loop even if a post was already queued when stopCapture ran.
            if (!capturing) {
                return;
            }
            WebView webView = mWebView;
            if (webView != null && surface != null) {
                // Drawing into this surface fills the helper's SurfaceTexture, and startListening
                // turns each filled texture into an observer frame.
                Canvas canvas = surface.lockCanvas(null);
                webView.draw(canvas);
                surface.unlockCanvasAndPost(canvas);
            }
            // The loop reposts even when there is no WebView or surface, so drawing starts as soon
            // as one is set.
            mainHandler.postDelayed(this, frameIntervalMs);
        }
    };

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // A framerate of 15 gives 66 ms between frames; 0 or below is treated as 1, giving 1000
        // ms.
        frameIntervalMs = 1000 / Math.max(framerate, 1);
        // The texture size is set before the Surface is created, so the canvas matches the
        // requested capture size.
        surfaceTextureHelper.setTextureSize(width, height);
        surface = new Surface(surfaceTextureHelper.getSurfaceTexture());
        surfaceTextureHelper.startListening(capturerObserver::onFrameCaptured);
        capturing = true;
        capturerObserver.onCapturerStarted(true);
        mainHandler.post(drawFrame);
    }

    @Override
    public void stopCapture() {
        // Returning early makes stopCapture and dispose safe to repeat, and keeps them from
        // touching a surface that was never created.
        if (!capturing) {
            return;
        }
        capturing = false;
        mainHandler.removeCallbacks(drawFrame);
        surfaceTextureHelper.stopListening();
        surface.release();
        surface = null;
        capturerObserver.onCapturerStopped();
    }

    @Override
    public void changeCaptureFormat(int width, int height, int framerate) {
        // The surface is rebuilt at the new size; if capture was not running, this simply starts
        // it.
        stopCapture();
        startCapture(width, height, framerate);
    }

    @Override
    public void dispose() {
        stopCapture();
    }

    @Override
    public boolean isScreencast() {
        return true;
    }
}
