/*
 * Keeps page bitmaps loading around the visible part of a document by widening each requested page
 * range by PRELOAD_COUNT pages on both sides and passing it to a DocumentDiskLoader. Bitmaps are
 * read back by URI through getPageBitmap, and each page the disk loader reports as ready is
 * forwarded to the page listener. release destroys the disk loader.
 */
package com.selvedex.foundation.document.loader

import android.net.Uri
import com.selvedex.uikit.utils.Logger2
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

class DocumentPagesLoader(private val uris: ArrayList<Uri>, pageLoaderListener: PageLoadListener) {

    //region Private Members

    private val listenerRef = WeakReference<PageLoadListener?>(pageLoaderListener)
    /**
     * The listener is held only through a WeakReference, so this loader does not keep it from
     * being collected; once it is gone, ready pages are logged and dropped.
     */
    private val pageHelper: DocumentDiskLoader = DocumentDiskLoader(uris, object :
        DocumentDiskLoader.LoaderListener {
        override fun onPageReady(uri: Uri, pageIndex: Int) {
            Logger2.info(TAG, "(DocumentPagesLoader.kt:37) onLoadSuccess " + "Load to memory pageIndex: " + pageIndex)
            listenerRef.get()?.onPageLoaded(pageIndex)
        }
    }
    )
    //endregion

    //region Public Methods

    fun release() {
        pageHelper.destroy()
    }

    fun getPageBitmap(uri: Uri) = pageHelper.getBitmap(uri)

    fun preloadPages(startIndex: Int, endIndex: Int) {
        // Example: range 4..6 with 10 URIs becomes 2..8, and range 0..9 stays 0..9 because both
        // ends are clamped to valid indices.
        val preloadStartIndex = max(startIndex - PRELOAD_COUNT, 0)
        val preloadEndIndex = min(uris.size - 1, endIndex + PRELOAD_COUNT)

        pageHelper.setRange(preloadStartIndex, preloadEndIndex)
    }

    //endregion

    //region Inner Class/Interface
    interface PageLoadListener {

        fun onPageLoaded(pageIndex: Int)
    }

    companion object {
        //region Private Properties

        private const val TAG = "DocumentPagesLoader"

        private const val PRELOAD_COUNT = 2

        //endregion
    }
    //endregion
}
