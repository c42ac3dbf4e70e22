/*
 * Holds up to four bitmaps tagged with their pixel size, for reuse by a later decode of the same
 * size. All three methods lock the pool, so callers on different threads share one list.
 */
package com.selvedex.foundation.document.loader

import android.graphics.Bitmap
import com.selvedex.foundation.document.preview.PageViewSize
import java.util.LinkedList

/**
 * A bitmap pool for reuse
 */
class BitmapPool {
    companion object {
        private const val MAX_CACHE_SIZE = 4
    }

    private val cache = LinkedList<Pair<PageViewSize, Bitmap>>()

    @Synchronized
    fun clear() {
        cache.clear()
    }

    @Synchronized
    fun takeBitmap(size: PageViewSize?): Bitmap? {
        size ?: return null
        // find bitmap with same size
        val item = cache.firstOrNull { size == it.first } ?: return null
        // Removing the entry hands the bitmap to one caller only; other entries of the same size
        // stay for later takes.
        cache.remove(item)
        return item.second
    }

    @Synchronized
    fun addBitmap(size: PageViewSize, bitmap: Bitmap) {
        if (cache.size >= MAX_CACHE_SIZE) {
            // remove first(oldest) bitmap
            cache.removeFirst()
        }
        cache.add(size to bitmap)
    }
}
