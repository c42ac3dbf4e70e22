/*
 * Decodes fetched page bytes into RGB_565 bitmaps and keeps one per page URI, dropping pages
 * outside the visible range each time a new page is stored. decodeBitmap reads the image bounds,
 * borrows a same-size bitmap from the pool as the decode target, and passes the result to
 * cacheBitmap. cacheBitmap first evicts out-of-range pages into the pool, then stores the new page
 * and notifies the listener. Keep setRange current, because eviction compares each page's index
 * from the constructor's URI list against that range.
 */
package com.selvedex.foundation.document.loader

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.selvedex.foundation.document.preview.PageViewSize
import com.selvedex.uikit.utils.Logger2
import java.io.IOException
import java.io.InputStream

/**
 * Cache for decoded page bitmaps.
 *
 * Bitmaps of pages outside the visible range are evicted when a new bitmap is cached.
 */
class DocumentBitmapCache(uris: ArrayList<Uri>, private val listener: BitmapCacheListener) {

    companion object {
        private const val TAG = "DocumentBitmapCache"
    }

    /**
     * Bitmaps of evicted pages, reused when decoding a page of the same size.
     */
    private val bitmapPool = BitmapPool()

    private var visibleStart: Int = -1
    private var visibleEnd: Int = -1

    private val bitmaps = HashMap<Uri, Bitmap>()
    private val urisPageIndexMap = HashMap<Uri, Int>()

    /**
     * Each URI's index is its position in the constructor list; a URI listed twice keeps its last
     * position.
     */
    init {
        uris.forEachIndexed { index, uri ->
            urisPageIndexMap[uri] = index
        }
    }

    @Synchronized
    private fun cacheBitmap(uri: Uri, bitmap: Bitmap) {
        // A URI not in the list, or any URI after clear(), is dropped here without being stored or
        // reported.
        val pageIndex = urisPageIndexMap[uri] ?: return
        // Eviction runs before the insert, so the page just decoded stays even when it is out of
        // range, until the next store.
        evictOutOfRange()
        bitmaps[uri] = bitmap
        listener.onCached(uri, pageIndex)
    }

    private fun readSize(stream: InputStream): PageViewSize {
        val options = BitmapFactory.Options()
        // Read bounds only.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(stream, null, options)
        // Rewinds to the start so the full decode reads the whole image after the bounds pass.
        stream.reset()
        return PageViewSize(options.outWidth, options.outHeight)
    }

    @Synchronized
    private fun recycleBitmap(uri: Uri, bitmap: Bitmap) {
        bitmapPool.addBitmap(PageViewSize(bitmap.width, bitmap.height), bitmap)
        Fresco.getImagePipeline().evictFromMemoryCache(uri)
        val pageIndex = urisPageIndexMap[uri]!!
        listener.onRemove(uri, pageIndex)
    }

    private fun evictOutOfRange() {
        val it = bitmaps.iterator()
        while (it.hasNext()) {
            val entry = it.next()
            val pageIndex = urisPageIndexMap[entry.key] ?: continue
            // With the initial range -1..-1, every stored page is evicted. With range 3..5, pages
            // 3, 4 and 5 stay and page 7 goes to the pool.
            if (pageIndex in visibleStart..visibleEnd) {
                continue
            }
            recycleBitmap(entry.key, entry.value)
            // Removing through the iterator keeps the loop valid while the map shrinks.
            it.remove()
        }
    }

    fun decodeBitmap(dataSource: DataSource<CloseableReference<PooledByteBuffer>>, uri: Uri) {
        if (!dataSource.isFinished) {
            Logger2.w(TAG, "(DocumentBitmapCache.kt:57) decodeBitmap DataSource is finished: $uri")
            return
        }
        val input = dataSource.result ?: return
        input.use { closeableReference ->
            try {
                PooledByteBufferInputStream(closeableReference.get()).use { stream ->
                    val size = readSize(stream)
                    // Only a pool bitmap with exactly the same width and height is taken, so the
                    // reuse target matches the image being decoded.
                    val recycled = bitmapPool.takeBitmap(size)
                    // return a bitmap with the exact expected resolution, or null.
                    val options = BitmapFactory.Options()
                    // inMutable is a requirement for inBitmap
                    options.inMutable = true
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    if (recycled != null) {
                        options.inBitmap = recycled
                    }
                    val bitmap = BitmapFactory.decodeStream(stream, null, options)
                    if (bitmap != null) {
                        cacheBitmap(uri, bitmap)
                    } else {
                        Logger2.w(TAG, "(DocumentBitmapCache.kt:78) decodeBitmap Bitmap is null")
                    }
                }
            } catch (e: IOException) {
                Logger2.e(TAG, "(DocumentBitmapCache.kt:82) decodeBitmap Error in decode bitmap", e)
            }
        }
    }

    @Synchronized
    fun getBitmap(uri: Uri): Bitmap? {
        return bitmaps[uri]
    }

    @Synchronized
    fun hasBitmap(uri: Uri): Boolean {
        return bitmaps[uri] != null
    }

    @Synchronized
    fun clear() {
        bitmapPool.clear()
        bitmaps.clear()
        urisPageIndexMap.clear()
    }

    fun setRange(start: Int, end: Int) {
        visibleStart = start
        visibleEnd = end
    }

    interface BitmapCacheListener {
        fun onCached(uri: Uri, index: Int)

        fun onRemove(uri: Uri, index: Int)
    }

}
