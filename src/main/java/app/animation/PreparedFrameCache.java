/*
 * Frame cache that hands storage to an AnimatedFrameStore and keeps two kinds of reference of its
 * own. Frames announced as prepared are held by index in pendingFrames until they are rendered.
 * The most recently rendered frame is held as lastFrame to serve as a fallback. Each incoming
 * bitmap is wrapped as a StaticBitmapImage and passed to the store's cache method, and the
 * temporary wrapper is always closed, so only the references the store returns are kept. Lookups
 * ask the store and turn its results back into bitmap references with extractBitmap. All
 * overridden methods are synchronized on the instance.
 */
package app.animation;

import android.graphics.Bitmap;
import android.util.SparseArray;

import androidx.annotation.VisibleForTesting;

import animated.AnimatedFrameStore;

import checks.Checks;

import com.facebook.common.references.CloseableReference;

import framecache.FrameCache;

import image.DecodedImage;
import image.ImageQuality;
import image.StaticBitmapImage;

import logging.LogUtil;

public class PreparedFrameCache implements FrameCache {
    private static final Class<?> TAG = PreparedFrameCache.class;

    /**
     * The store's reference for the last rendered frame. It is replaced on each render, becomes
     * null when the store returns null, and is closed by clear.
     */
    private CloseableReference<DecodedImage> lastFrame;

    /**
     * Holds at most one reference per frame index. A later prepare for the same index closes the
     * earlier reference.
     */
    private final SparseArray<CloseableReference<DecodedImage>> pendingFrames;
    /**
     * Only gates getBitmapToReuseForFrame. Caching and lookups ignore it.
     */
    private final boolean cacheEnabled;
    private final AnimatedFrameStore frameFactory;

    public PreparedFrameCache(AnimatedFrameStore frameFactory, boolean cacheEnabled) {
        this.frameFactory = frameFactory;
        this.cacheEnabled = cacheEnabled;
        pendingFrames = new SparseArray<>();
    }

    // Always releases the passed reference; returns a new bitmap reference or null.
    @VisibleForTesting
    static CloseableReference<Bitmap> extractBitmap(final CloseableReference<DecodedImage> wrappedFrameRef) {
        // Returns null unless the reference is valid and wraps a StaticBitmapImage. The returned
        // reference is a separate clone, so the caller can still use it after the wrapper is
        // closed in finally.
        try {
            if (CloseableReference.isValid(wrappedFrameRef)
                    && wrappedFrameRef.get() instanceof StaticBitmapImage) {
                final StaticBitmapImage frame = (StaticBitmapImage) wrappedFrameRef.get();
                return frame != null ? frame.cloneBitmapReference() : null;
            }
        } finally {
            CloseableReference.closeSafely(wrappedFrameRef);
        }
        return null;
    }

    private static CloseableReference<DecodedImage> wrapInFrame(final CloseableReference<Bitmap> bitmapRef) {
        return CloseableReference.of(new StaticBitmapImage(bitmapRef, ImageQuality.FULL_QUALITY, 0));
    }

    /**
     * Closes the stored reference and drops its entry. An index that is not present is ignored.
     */
    private synchronized void removePreparedFrame(final int frameIndex) {
        final CloseableReference<DecodedImage> ref = pendingFrames.get(frameIndex);
        if (ref != null) {
            pendingFrames.delete(frameIndex);
            CloseableReference.closeSafely(ref);
            LogUtil.log(TAG, "removePreparedReference(%d) removed. Pending frames: %s", frameIndex, pendingFrames);
        }
    }

    @Override
    public synchronized void onFramePrepared(final int frameIndex, final CloseableReference<Bitmap> bitmapRef, final int disposalMethod) {
        // A null bitmap fails here, before the store or pendingFrames is touched.
        Checks.checkNotNull(bitmapRef);

        CloseableReference<DecodedImage> wrappedFrameRef = null;
        try {
            wrappedFrameRef = wrapInFrame(bitmapRef);
            if (wrappedFrameRef == null) {
                return;
            }

            // If the store returns an invalid reference, any pending entry already held for this
            // index stays in place.
            final CloseableReference<DecodedImage> preparedFrameRef = frameFactory.cache(frameIndex, wrappedFrameRef);
            if (CloseableReference.isValid(preparedFrameRef)) {
                // The old reference is closed before it is overwritten; otherwise it would stay
                // open with nothing left to close it.
                CloseableReference.closeSafely(pendingFrames.get(frameIndex));
                pendingFrames.put(frameIndex, preparedFrameRef);
                LogUtil.log(TAG, "cachePreparedFrame(%d) cached. Pending frames: %s", frameIndex, pendingFrames);
            }
        } finally {
            // Runs whether caching succeeded, was rejected or threw, since the store returns its
            // own reference.
            CloseableReference.closeSafely(wrappedFrameRef);
        }
    }

    @Override
    public synchronized void onFrameRendered(final int frameIndex, final CloseableReference<Bitmap> bitmapRef, final int disposalMethod) {
        Checks.checkNotNull(bitmapRef);

        // A rendered frame is no longer waiting, so its prepared entry is closed first.
        removePreparedFrame(frameIndex);

        CloseableReference<DecodedImage> wrappedFrameRef = null;
        try {
            wrappedFrameRef = wrapInFrame(bitmapRef);
            if (wrappedFrameRef != null) {
                // The previous last frame is closed before it is replaced. A null result from the
                // store leaves no fallback frame.
                CloseableReference.closeSafely(lastFrame);
                lastFrame = frameFactory.cache(frameIndex, wrappedFrameRef);
            }
        } finally {
            CloseableReference.closeSafely(wrappedFrameRef);
        }
    }

    @Override
    public synchronized CloseableReference<Bitmap> getFallbackFrame(final int newestFrameIndex) {
        // The clone keeps lastFrame open when extractBitmap closes its argument. An empty
        // lastFrame yields null.
        return extractBitmap(CloseableReference.cloneOrNull(lastFrame));
    }

    @Override
    public synchronized void clear() {
        CloseableReference.closeSafely(lastFrame);
        lastFrame = null;
        // Every pending reference is closed before the array is cleared, leaving nothing open.
        for (int i = 0; i < pendingFrames.size(); ++i) {
            CloseableReference.closeSafely(pendingFrames.valueAt(i));
        }
        pendingFrames.clear();
    }

    @Override
    public synchronized CloseableReference<Bitmap> getBitmapToReuseForFrame(final int frameIndex, final int width, final int height) {
        if (!cacheEnabled) {
            return null;
        }

        // extractBitmap closes the store's reference and returns only a clone of its bitmap.
        final CloseableReference<DecodedImage> wrappedFrameRef = frameFactory.getForReuse();
        return extractBitmap(wrappedFrameRef);
    }

    @Override
    public synchronized boolean contains(final int frameIndex) {
        // The answer comes from the store alone, not from pendingFrames or lastFrame.
        return frameFactory.contains(frameIndex);
    }

    @Override
    public synchronized CloseableReference<Bitmap> getCachedFrame(final int frameIndex) {
        final CloseableReference<DecodedImage> wrappedFrameRef = frameFactory.get(frameIndex);
        return extractBitmap(wrappedFrameRef);
    }
}
