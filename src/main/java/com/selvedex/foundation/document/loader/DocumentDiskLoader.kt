/*
 * Loads page bitmaps outward from the middle of the visible range, with at most five pages in
 * flight. setRange must run first: it builds a fresh PagePlan and calls loadPages, which asks
 * loadNextPage for one page per free slot. Pages found in the disk cache are fetched as encoded
 * bytes and decoded into the DocumentBitmapCache, whose onCached callback reports them ready.
 * Other pages go to the network loader, whose callbacks free the slot and start more pages.
 * destroy stops new work and clears the decoded bitmaps.
 */
package com.selvedex.foundation.document.loader

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseBooleanSubscriber
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import java.util.concurrent.ConcurrentHashMap

/**
 * Loads pages around the visible range from the disk cache into a [DocumentBitmapCache].
 *
 * At most 5 pages are loading at the same time.
 */
class DocumentDiskLoader(
    private val uris: ArrayList<Uri>,
    private val loaderListener: LoaderListener
) {
    companion object {
        private const val TAG = "DocumentDiskLoader"
        private const val MAX_LOADING = 5
        private const val MAX_PLAN_STEPS = 50
        private const val NO_PAGE = -1
    }

    /**
     * Decoded bitmap cache.
     */
    private val bitmapCache: DocumentBitmapCache = DocumentBitmapCache(uris, object : DocumentBitmapCache.BitmapCacheListener {
        override fun onCached(uri: Uri, index: Int) {
            Logger2.d(TAG, "(DocumentDiskLoader.kt:53) onCached PageIndex: $index")
            loaderListener.onPageReady(uri, index)
        }

        override fun onRemove(uri: Uri, index: Int) {
            Logger2.d(TAG, "(DocumentDiskLoader.kt:58) onRemove PageIndex: $index")
        }
    })

    private val pageScheduler = DocumentNetworkLoader(object : DocumentNetworkLoader.LoadListener {
        override fun onLoadQueued(uri: Uri, index: Int) {
            // A slot is held from the disk-cache query until the network loader reports the page
            // queued, failed or loaded. Each report frees the slot and refills the free slots.
            decreaseLoadingCount()
            loadPages()
        }

        override fun onLoadFailure(uri: Uri, index: Int) {
            Logger2.d(TAG, "(DocumentDiskLoader.kt:76) onFailure PageIndex: $index")
            decreaseLoadingCount()
            loadPages()
        }

        override fun onLoadSuccess(uri: Uri, index: Int) {
            Logger2.d(TAG, "(DocumentDiskLoader.kt:69) onSuccess PageIndex: $index")
            // A page that loaded successfully is fetched and decoded right away if it is still in
            // range and not yet decoded.
            loadFromDiskIfNeed(uri, index)
            decreaseLoadingCount()
            loadPages()
        }

    })

    @Volatile
    private var destroyed = false

    // `Volatile` make sure use the nearest number in memory
    @Volatile
    private var loadingCount = 0

    private var rangeStart = NO_PAGE
    private var rangeEnd = NO_PAGE
    private lateinit var nextPagePlan: PagePlan

    /**
     * Pages found in the disk cache, marked so that [ImagePipeline.isInDiskCache] is not queried again.
     */
    private val isCachedInDisk = ArrayList<Boolean>(uris.size).apply {
        for (i in uris.indices) {
            add(false)
        }
    }

    private val imagePipeline: ImagePipeline = Fresco.getImagePipeline()
    private val loadingPages = ConcurrentHashMap<Int, Boolean>()

    fun destroy() {
        destroyed = true
        // Resetting to -1..-1 makes isInRange false for every real page, so late callbacks start
        // no new disk reads.
        rangeStart = NO_PAGE
        rangeEnd = NO_PAGE
        bitmapCache.clear()
    }

    fun getBitmap(uri: Uri): Bitmap? {
        return bitmapCache.getBitmap(uri)
    }

    fun setRange(start: Int, end: Int) {
        rangeStart = start
        rangeEnd = end
        // Planning starts from the middle page; for example, range 3..6 gives page 4.
        val visiblePage = (rangeStart + rangeEnd) / 2
        bitmapCache.setRange(start, end)
        nextPagePlan = PagePlan(visiblePage, MAX_PLAN_STEPS, uris.size)
        loadPages()
    }

    @Synchronized
    private fun decreaseLoadingCount() {
        if (loadingCount > 0) {
            loadingCount--
        } else {
            Logger2.w(TAG, "(DocumentDiskLoader.kt:158) decreaseLoadingCount LoadingCount: $loadingCount, thread: ${Looper.myLooper()}")
        }
    }

    @Synchronized
    private fun increaseLoadingCount() {
        // Called only from loadNextPage, which has already checked the limit under the same lock.
        if (loadingCount < MAX_LOADING) {
            loadingCount++
        } else {
            Logger2.w(TAG, "(DocumentDiskLoader.kt:149) increaseLoadingCount LoadingCount: $loadingCount, thread: ${Looper.myLooper()}")
        }
    }

    private fun isCachedOnDisk(uri: Uri): Boolean {
        return bitmapCache.hasBitmap(uri)
    }

    private fun isInRange(index: Int): Boolean {
        return index in rangeStart..rangeEnd
    }

    private fun loadFromDiskIfNeed(uri: Uri, index: Int) {
        // Three guards skip the fetch: the page has left the range, it is already decoded in
        // bitmapCache, or a fetch for it is still running.
        if (!isInRange(index)) {
            return
        }
        if (isCachedOnDisk(uri)) {
            return
        }
        if (loadingPages.containsKey(index)) {
            Logger2.d(TAG, "(DocumentDiskLoader.kt:169) loadFromDiskIfNeed Page is loading, pageIndex: $index")
            return
        }
        Logger2.d(TAG, "(DocumentDiskLoader.kt:173) loadFromDiskIfNeed Start load: $index")
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()
        val dataSource = imagePipeline.fetchEncodedImage(imageRequest, null)
        // The page stays marked until its fetch succeeds or fails, so repeated calls for the page
        // start no second fetch.
        loadingPages[index] = true
        dataSource.subscribe(object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                Logger2.d(TAG, "(DocumentDiskLoader.kt:181) onNewResultImpl Image file stream load to memory, page: $index")
                if (destroyed) {
                    Logger2.e(TAG, "(DocumentDiskLoader.kt:183) onNewResultImpl Activity already destroyed. skip decoding data source.")
                    return
                }
                // Runs on the background executor. Decoding stores the bitmap, and bitmapCache
                // then calls onCached, which reports the page ready.
                bitmapCache.decodeBitmap(dataSource, uri)
                loadingPages.remove(index)
            }

            override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>>) {
                Logger2.e(TAG, "(DocumentDiskLoader.kt:191) onFailureImpl Image file stream load to memory Error, page: $index")
                loadingPages.remove(index)
            }
        }, BgThreadPoolExecutor.instance)
    }

    @Synchronized
    private fun loadNextPage() {
        if (loadingCount < MAX_LOADING && !destroyed) {
            val currentIndex = nextPagePlan.nextIndex()
            if (currentIndex == PagePlan.NONE) {
                return
            }
            val uri = uris[currentIndex]
            Logger2.d(TAG, "(DocumentDiskLoader.kt:117) loadNextPage PageIndex: $currentIndex")
            // A page already known to be on disk is fetched without taking a slot, and the method
            // moves straight to the next planned page.
            if (isCachedInDisk[currentIndex]) {
                loadFromDiskIfNeed(uri, currentIndex)
                loadNextPage()
                return
            }
            // The slot is taken before the asynchronous disk-cache query, so the query counts
            // toward the limit of five.
            increaseLoadingCount()
            imagePipeline.isInDiskCache(uri).subscribe(object : BaseBooleanSubscriber() {
                override fun onFailureImpl(dataSource: DataSource<Boolean>) {
                    // If the query fails, the page is treated as not on disk and loaded through
                    // the network loader.
                    pageScheduler.startLoad(currentIndex, uri)
                }

                override fun onNewResultImpl(result: Boolean) {
                    if (result) {
                        isCachedInDisk[currentIndex] = true
                        loadFromDiskIfNeed(uri, currentIndex)
                        decreaseLoadingCount()
                        loadPages()
                    } else {
                        pageScheduler.startLoad(currentIndex, uri)
                    }
                }
            }, BgThreadPoolExecutor.instance)
        }
    }

    private fun loadPages() {
        if (loadingCount < MAX_LOADING) {
            // Asks for one page per free slot; for example, with two pages loading it calls
            // loadNextPage three times, and each call rechecks the limit.
            repeat (MAX_LOADING - loadingCount) {
                loadNextPage()
            }
        }
    }

    interface LoaderListener {
        fun onPageReady(uri: Uri, index: Int)
    }

    /**
     * Yields page indexes that alternate above and below center, moving in one direction only once
     * the other side runs out of pages, and gives NONE after maxSteps indexes.
     */
    private class PagePlan(private val center: Int, private var maxSteps: Int, private val size: Int) {

        private var steps = 0
        private var current = NONE

        fun nextIndex(): Int {
            if (steps >= maxSteps) {
                return NONE
            }
            if (current == NONE) {
                steps++
                current = center
                return center
            }
            var next = NONE
            // Example with center 5 and size 10: 5, 6, 4, 7, 3, 8, 2, 9, 1, 0, then NONE. From 1,
            // the mirror index 10 is past the end, so the fallback gives 0.
            if (current <= center) {
                var offset = center * 2 + 1 - current
                if (isValidIndex(offset)) {
                    next = offset
                } else {
                    // The fallback equals current - 1: when the upper side is exhausted, the plan
                    // continues downward one page at a time.
                    offset = center * 2 - offset
                    if (isValidIndex(offset)) {
                        next = offset
                    }
                }
            } else {
                var offset = center * 2 - current
                if (isValidIndex(offset)) {
                    next = offset
                } else {
                    // The fallback equals current + 1: when the lower side is exhausted, the plan
                    // continues upward; center 1 gives 1, 2, 0, 3, 4, 5.
                    offset = center * 2 + 1 - offset
                    if (isValidIndex(offset)) {
                        next = offset
                    }
                }
            }
            // A NONE result resets current, so the following call restarts from center; those
            // steps still count toward maxSteps.
            steps++
            current = next
            return next
        }

        companion object {
            const val NONE = -1
        }

        private fun isValidIndex(index: Int): Boolean {
            return index in 0..size - 1
        }
    }
}
