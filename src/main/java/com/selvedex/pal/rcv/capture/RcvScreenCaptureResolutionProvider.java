/*
 * Reports the display's pixel size as the screen capture resolution and keeps it current through
 * configuration callbacks. The listener is called only when the width or height actually changes.
 * release stops the callbacks and drops the listener.
 */
package com.selvedex.pal.rcv.capture;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The capture size of a shared screen: the display's size, reported again when it turns.
 */
public class RcvScreenCaptureResolutionProvider implements ComponentCallbacks {
    public interface ResolutionChangedListener {
        void onResolutionChanged(int width, int height);
    }

    private Context context;
    private int width;
    private int height;
    private ResolutionChangedListener listener;

    public RcvScreenCaptureResolutionProvider(Context context) {
        // The application context is kept, and the same context both registers and unregisters the
        // callbacks.
        this.context = context.getApplicationContext();
        // The size is read before registering, so getWidth and getHeight are valid as soon as the
        // constructor returns.
        readSize();
        this.context.registerComponentCallbacks(this);
    }

    private boolean readSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A rotation from 1080x2340 to 2340x1080 returns true. A configuration change that leaves
        // the size alone, such as a locale change, returns false.
        boolean changed = metrics.widthPixels != width || metrics.heightPixels != height;
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        return changed;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setResolutionChangedListener(ResolutionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // After release, context is null, so any late callback is ignored.
        if (context != null && readSize() && listener != null) {
            listener.onResolutionChanged(width, height);
        }
    }

    @Override
    public void onLowMemory() {
    }

    /**
     * A second call only clears the listener again, because context is already null.
     */
    public void release() {
        if (context != null) {
            context.unregisterComponentCallbacks(this);
            context = null;
        }
        listener = null;
    }
}
