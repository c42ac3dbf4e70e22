package app.bitmap;

import android.graphics.Bitmap;

import bitmaps.BitmapCreator;

import cachekey.UriCacheKey;

import com.facebook.common.references.CloseableReference;

public interface BitmapTransformer {
    /**
     * Returns a closeable reference that the caller owns and must close.
     */
    CloseableReference<Bitmap> transform(Bitmap bitmap, BitmapCreator factory);

    UriCacheKey getCacheKey();

    String getName();
}
