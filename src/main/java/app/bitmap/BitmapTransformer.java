/*
 * Contract for a transformation that produces a bitmap reference through a PlatformBitmapFactory
 * and identifies itself by cache key and name.
 */
package app.bitmap;

import android.graphics.Bitmap;

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

import com.facebook.cache.common.CacheKey;

import com.facebook.common.references.CloseableReference;

public interface BitmapTransformer {
    CloseableReference<Bitmap> transform(Bitmap bitmap, PlatformBitmapFactory factory);

    CacheKey getCacheKey();

    String getName();
}
