/*
 * Frame cache that keeps nothing. The prepare, render and clear callbacks leave the passed
 * references untouched. Every lookup returns null or false, so callers never get a cached frame, a
 * fallback frame or a bitmap to reuse.
 */
package app.animation;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import framecache.FrameCache;

/**
 * No op cache that doesn't actually cache anything.
 */
public class NoOpFrameCache implements FrameCache {

    @Override
    public void onFramePrepared(int frameIndex, CloseableReference<Bitmap> bitmapRef, int disposalMethod) {

    }

    @Override
    public void onFrameRendered(int frameIndex, CloseableReference<Bitmap> bitmapRef, int disposalMethod) {

    }

    @Override
    public CloseableReference<Bitmap> getFallbackFrame(int newestFrameIndex) {
        return null;
    }

    @Override
    public void clear() {

    }

    /**
     * Returning null offers no bitmap for reuse.
     */
    @Override
    public CloseableReference<Bitmap> getBitmapToReuseForFrame(int frameIndex, int width, int height) {
        return null;
    }

    /**
     * Always false, since no frame is ever stored.
     */
    @Override
    public boolean contains(int frameIndex) {
        return false;
    }

    @Override
    public CloseableReference<Bitmap> getCachedFrame(int frameIndex) {
        return null;
    }
}
