package com.selvedex.foundation.document.loader

import android.net.Uri
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import java.util.concurrent.ConcurrentHashMap

class DocumentNetworkLoader(private val loaderListener: LoadListener) {

    private val pipeline: ImagePipeline = Fresco.getImagePipeline()
    private val pendingPages = ConcurrentHashMap<Int, Boolean>()

    fun startLoad(pageIndex: Int, uri: Uri) {
        // A page stays in pendingPages from the request until a cancellation, result or failure callback runs.
        // A repeat call in that window only reports onLoadQueued and starts no second request.
        if (pendingPages.containsKey(pageIndex)) {
            Logger2.info(TAG, "(DocumentNetworkLoader.kt:37) startLoad " + "Loading queue, pageIndex: $pageIndex")
            loaderListener.onLoadQueued(uri, pageIndex)
        } else {
            pendingPages.put(pageIndex, true)
            val cachedReq = ImageRequestBuilder.newBuilderWithSource(uri).build()
            Logger2.info(TAG, "(DocumentNetworkLoader.kt:45) startLoad " + "Start loadFromNetwork pageIndex:" + pageIndex)
            pipeline.prefetchToDiskCache(cachedReq, null).subscribe(object : BaseDataSubscriber<Void>() {

                override fun onProgressUpdate(dataSource: DataSource<Void>) {
                }

                // Cancellation and a new result both report success, a failure reports failure, and progress
                // does nothing. The listener
                // is told before the index is removed, and it is called on the
                // BgThreadPoolExecutor thread, not the caller's.
                override fun onCancellation(dataSource: DataSource<Void>) {
                    loaderListener.onLoadSuccess(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

                override fun onNewResultImpl(dataSource: DataSource<Void>) {
                    loaderListener.onLoadSuccess(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

                override fun onFailureImpl(dataSource: DataSource<Void>) {
                    loaderListener.onLoadFailure(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

            }, BgThreadPoolExecutor.instance)
        }
    }

    interface LoadListener {

        fun onLoadQueued(uri: Uri, index: Int)

        fun onLoadSuccess(uri: Uri, index: Int)

        fun onLoadFailure(uri: Uri, index: Int)
    }

    companion object {
        private const val TAG = "DocumentNetworkLoader"
    }
}
