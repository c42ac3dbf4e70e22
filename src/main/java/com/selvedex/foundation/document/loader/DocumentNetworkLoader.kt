package com.selvedex.foundation.document.loader

import android.net.Uri
import c2.d_2
import c2.f_2
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import l3.h_2
import java.util.concurrent.ConcurrentHashMap

class DocumentNetworkLoader(private val loaderListener: LoadListener) {

    private val pipeline: h_2 = f2.c_2.a()
    private val pendingPages = ConcurrentHashMap<Int, Boolean>()

    fun startLoad(pageIndex: Int, uri: Uri) {
        // A page stays in pendingPages from the request until one of the b, c or d callbacks runs.
        // A repeat call in that window only reports onLoadQueued and starts no second request.
        if (pendingPages.containsKey(pageIndex)) {
            Logger2.info(TAG, "(DocumentNetworkLoader.kt:37) startLoad " + "Loading queue, pageIndex: $pageIndex")
            loaderListener.onLoadQueued(uri, pageIndex)
        } else {
            pendingPages.put(pageIndex, true)
            val cachedReq = ImageRequestBuilder.newBuilderWithSource(uri).build()
            Logger2.info(TAG, "(DocumentNetworkLoader.kt:45) startLoad " + "Start loadFromNetwork pageIndex:" + pageIndex)
            pipeline.w(cachedReq, null).d(object : f_2<Void>() {

                override fun a(dataSource: d_2<Void>) {
                }

                // b and c both report success, d reports failure, and a does nothing. The listener
                // is told before the index is removed, and it is called on the
                // BgThreadPoolExecutor thread, not the caller's.
                override fun b(dataSource: d_2<Void>) {
                    loaderListener.onLoadSuccess(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

                override fun c(dataSource: d_2<Void>) {
                    loaderListener.onLoadSuccess(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

                override fun d(dataSource: d_2<Void>) {
                    loaderListener.onLoadFailure(uri, pageIndex)
                    pendingPages.remove(pageIndex)
                }

            }, BgThreadPoolExecutor.INSTANCE.executor())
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
