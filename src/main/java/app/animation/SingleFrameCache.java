package app.animation;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import framecache.FrameCache;

/**
 * Frame cache that holds at most one rendered bitmap with its frame index, where index -1 means
 * empty. An optional listener is told when a frame is cached or evicted. A new render replaces the
 * held frame unless the same bitmap is rendered again. getBitmapToReuseForFrame gives the held
 * bitmap away and empties the cache. Every lookup returns a clone, which the caller then owns.
 */
public class SingleFrameCache implements FrameCache {
    private int frameIndex = -1;
    private CloseableReference<Bitmap> frame;
    private FrameCache.Listener listener;

    /**
     * Eviction is reported only while a frame index is recorded. The reference is then closed and
     * the index reset to -1.
     */
    private synchronized void releaseFrame() {
        if (listener != null && frameIndex != -1) {
            listener.onFrameEvicted(this, frameIndex);
        }
        CloseableReference.closeSafely(frame);
        frame = null;
        frameIndex = -1;
    }

    @Override
    public void onFramePrepared(int frameIndex, CloseableReference<Bitmap> bitmapRef, int disposalMethod) {

    }

    @Override
    public synchronized void onFrameRendered(int frameIndex, CloseableReference<Bitmap> bitmapRef, int disposalMethod) {
        // When the bitmap equals the one already held, nothing changes and the listener gets no
        // events.
        if ((bitmapRef != null) && (frame != null)) {
            final Bitmap newBitmap = bitmapRef.get();
            Bitmap oldBitmap = frame.get();
            if (newBitmap.equals(oldBitmap)) {
                return;
            }
        }
        CloseableReference.closeSafely(frame);

        // The eviction is reported for the old index before this.frameIndex is overwritten below.
        if (listener != null && this.frameIndex != -1) {
            listener.onFrameEvicted(this, this.frameIndex);
        }
        // The cache keeps its own clone, so the caller still owns and closes bitmapRef. A null
        // bitmapRef leaves frame null but still records the index, so contains returns false for
        // it.
        frame = CloseableReference.cloneOrNull(bitmapRef);
        if (listener != null) {
            listener.onFrameCached(this, frameIndex);
        }
        this.frameIndex = frameIndex;
    }

    @Override
    public synchronized CloseableReference<Bitmap> getFallbackFrame(int newestFrameIndex) {
        return CloseableReference.cloneOrNull(frame);
    }

    @Override
    public synchronized void clear() {
        releaseFrame();
    }

    @Override
    public synchronized CloseableReference<Bitmap> getBitmapToReuseForFrame(int frameIndex, int width, int height) {
        // The caller's clone is taken before releaseFrame closes the cache's own reference, so it
        // stays valid while the cache becomes empty and reports an eviction.
        try {
            return CloseableReference.cloneOrNull(frame);
        } finally {
            releaseFrame();
        }
    }

    @Override
    public synchronized boolean contains(int frameIndex) {
        // Both the index and a valid reference are required, so a recorded index with no frame is
        // not a hit.
        return frameIndex == this.frameIndex && CloseableReference.isValid(frame);
    }

    @Override
    public synchronized CloseableReference<Bitmap> getCachedFrame(int frameIndex) {
        // A different index returns null even when a frame is held.
        if (this.frameIndex == frameIndex) {
            return CloseableReference.cloneOrNull(frame);
        }
        return null;
    }
}
