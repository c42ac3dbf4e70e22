/*
 * Loads images, videos or both from the platform media store on a background executor and passes
 * the list to a callback. It also forwards media-store changes to registered listeners. load
 * starts one coroutine in the caller's scope. That coroutine queries rows, keeps only entries
 * whose file exists and is non-empty, and stops at the limit. registerObserver attaches one shared
 * ContentObserver on first use, and unregisterObserver detaches it once the base class reports no
 * listeners left. loadJob and contentObserver hold the state these calls share.
 */
package com.selvedex.foundation.gallery.loader

import android.content.Context
import android.database.ContentObserver
import android.os.Handler
import android.os.Looper
import com.selvedex.foundation.gallery.VideoFileUtil
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.query.MediaRowReader

open class LocalMediaLoader(
    protected val coroutineScope: CoroutineScope,
    private val folder: String = "",
    protected val limit: Int = NO_LIMIT
) : MediaLoader() {

    companion object {
        const val NO_LIMIT = -1
        private const val TAG = "LocalMediaLoader"
    }

    /**
     * Each read wraps the shared background executor, so queries and file checks run off the
     * caller's thread.
     */
    private val dispatcher: CoroutineDispatcher
        get() = BgThreadPoolExecutor.instance.asCoroutineDispatcher()

    /**
     * One platform observer shared by all listeners; registerObserver creates it only while this
     * is null.
     */
    private var contentObserver: ContentObserver? = null
    /**
     * Most recent load coroutine; load checks it so two loads never run at once.
     */
    private var loadJob: Job? = null

    private suspend fun loadImageItems(context: Context, limit: Int): List<MediaItem> =
        withContext(dispatcher) {
            val queryModel = MediaQuery.queryImages(context, imageUri, folder, limit)
            loadMediaItem(queryModel, limit).filter { File(it.path).exists() }
        }

    private suspend fun loadVideoItems(context: Context, limit: Int): List<MediaItem> =
        withContext(dispatcher) {
            val queryModel = MediaQuery.queryVideos(context, videoUri, folder, limit)
            loadMediaItem(queryModel, limit).onEach {
                // Rows whose sourceId is -1 take the value returned by
                // VideoFileUtil.getVideoDuration for the item's uri.
                if (it.sourceId == -1L) {
                    it.sourceId = VideoFileUtil.getVideoDuration(context, it.uri)
                }
            }.filter { File(it.path).exists() }
        }

    private suspend fun loadMediaItem(queryModel: MediaRowReader?, limit: Int): List<MediaItem> =
        withContext(dispatcher) {
            val mediaItemList: MutableList<MediaItem> = mutableListOf()
            // A null reader or an empty cursor gives an empty list and a log line; the cursor is
            // closed only on the non-empty path.
            if (queryModel != null && queryModel.getQueryCursor().moveToFirst()) {
                // The do-while reads the current row before advancing. It stops when the cursor
                // runs out or, with a limit, once that many items are kept; with limit 3 it stops
                // right after the third kept item.
                do {
                    val mediaItem = queryModel.getMediaItem()
                    File(mediaItem.path).let {
                        // Missing and zero-length files are skipped and do not count toward the
                        // limit.
                        if (it.exists() && it.length() > 0) {
                            mediaItemList.add(mediaItem)
                        }
                    }
                } while (queryModel.getQueryCursor().moveToNext() && (limit == NO_LIMIT || mediaItemList.size < limit))
                queryModel.getQueryCursor().close()
            } else {
                Logger2.i(TAG, "(LocalMediaLoader.kt:179) invokeSuspend queryModel is null:${queryModel == null}.")
            }
            mediaItemList
        }

    private fun requestMediaResource(
        context: Context,
        mediaType: MediaType,
        onLoadMediaResult: (Any) -> Unit
    ) {
        // Runs in the caller's scope, so cancelling that scope or calling cancelLoading stops it;
        // the callback runs back in the scope's context after the background work returns.
        loadJob = coroutineScope.launch {
            when (mediaType) {
                MediaType.ImageType -> {
                    onLoadMediaResult.invoke(loadImageItems(context, limit))
                }
                MediaType.VideoType -> {
                    onLoadMediaResult.invoke(loadVideoItems(context, limit))
                }
                MediaType.AllMediaType -> {
                    val allMediaItems = mutableListOf<MediaItem>()
                    // Images come first and videos only fill what is left of the limit: with limit
                    // 10 and 7 images kept, videos are queried with limit 3.
                    allMediaItems.addAll(loadImageItems(context, limit))
                    allMediaItems.addAll(
                        loadVideoItems(
                            context,
                            if (limit != NO_LIMIT) {
                                limit - allMediaItems.size
                            } else {
                                NO_LIMIT
                            }
                        )
                    )
                    onLoadMediaResult.invoke(allMediaItems)
                }
            }
        }
    }

    private fun registerInnerObserver(context: Context, mediaType: MediaType) {
        // The handler is bound to the main looper, so onChange and notifyChanged run on the main
        // thread.
        contentObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                notifyChanged()
            }
        }
        // Descendant uris are watched too, and AllMediaType registers the same observer for both
        // the image and the video uri.
        when (mediaType) {
            MediaType.ImageType -> {
                contentObserver?.let {
                    context.contentResolver.registerContentObserver(
                        imageUri,
                        true,
                        it
                    )
                }
            }
            MediaType.VideoType -> {
                contentObserver?.let {
                    context.contentResolver.registerContentObserver(
                        videoUri,
                        true,
                        it
                    )
                }
            }
            MediaType.AllMediaType -> {
                contentObserver?.let {
                    context.contentResolver.registerContentObserver(
                        imageUri,
                        true,
                        it
                    )
                }
                contentObserver?.let {
                    context.contentResolver.registerContentObserver(
                        videoUri,
                        true,
                        it
                    )
                }
            }
        }
    }

    private fun unregisterInnerObserver(context: Context, contentObserver: ContentObserver) {
        context.contentResolver.unregisterContentObserver(contentObserver)
    }

    override fun registerObserver(
        context: Context,
        mediaType: MediaType,
        contentObserver: ChangeListener
    ) {
        super.registerObserver(context, mediaType, contentObserver)
        // Only the first registration creates the platform observer; the media type of that first
        // call decides which uris are watched for every later listener.
        if (this.contentObserver == null) {
            registerInnerObserver(context, mediaType)
        }
    }

    override fun load(
        context: Context,
        mediaType: MediaType,
        onLoadMediaResult: (Any) -> Unit
    ) {
        // A call made while a load is still active is ignored, and its callback is never invoked.
        if (loadJob?.isActive != true) {
            requestMediaResource(context, mediaType, onLoadMediaResult)
        }
    }

    override fun unregisterObserver(context: Context, contentObserver: ChangeListener) {
        super.unregisterObserver(context, contentObserver)
        // The platform observer is detached only after the last listener is gone.
        if (getObservers().isEmpty()) {
            this.contentObserver?.let {
                unregisterInnerObserver(context, it)
            }
        }
    }

    /**
     * If cancelled before results arrive, the pending callback is not called.
     */
    open fun cancelLoading() {
        loadJob?.cancel()
    }
}
