/*
 * Loads device media into MediaFolder lists on a background executor and passes the result to a
 * callback. load launches a coroutine in the given scope, which picks the image, video or combined
 * loader by MediaType. Each loader walks a query cursor, skips rows whose file is missing, and
 * closes the cursor. Image results start with a root folder that collects every item, and the
 * combined path puts the single video folder after it. The job field links load and cancelLoading:
 * a new load is ignored while the previous job is still active.
 */
package com.selvedex.foundation.gallery.loader

import android.content.Context
import com.attofficeathand.android.R
import com.selvedex.foundation.gallery.VideoFileUtil
import com.selvedex.uikit.executors.BgThreadPoolExecutor
import com.selvedex.uikit.utils.Logger2
import app.media.query.MediaFolder
import app.media.query.MediaQueryRow
import app.media.query.VideoQueryModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class LocalFolderAndMediaLoader(coroutineScope: CoroutineScope, limit: Int = -1): LocalMediaLoader(coroutineScope, limit = limit) {

    /**
     * Holds the most recent launch. cancelLoading cancels it, and load checks whether it is still
     * running.
     */
    private var job: Job? = null

    /**
     * Runs on BgThreadPoolExecutor's dispatcher, so the cursor is walked off the caller's thread.
     * Returns an empty list when the query is null or has no rows.
     */
    private suspend fun loadImageFolders(context: Context, limit: Int): MutableList<MediaFolder> = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
        val queryModel = MediaQuery.queryVideos(context, MediaLoader.imageUri, "", limit)
        if (queryModel != null && queryModel.cursorHandle().moveToFirst()) {
            collectImageFolders(context, limit, queryModel)
        } else {
            Logger2.i(TAG, "(LocalFolderAndMediaLoader.kt:87) invokeSuspend queryModel is null:${queryModel == null}")
            arrayListOf()
        }
    }

    private suspend fun loadVideoFolder(context: Context, limit: Int): MediaFolder? = withContext(BgThreadPoolExecutor.instance.asCoroutineDispatcher()) {
        val queryModel = MediaQuery.queryImages(context, MediaLoader.videoUri, "", limit)
        if (queryModel != null && queryModel.getQueryCursor().moveToFirst()) {
            collectVideoFolder(context, limit, queryModel)
        } else {
            Logger2.i(TAG, "(LocalFolderAndMediaLoader.kt:133) invokeSuspend queryModel is null:${queryModel == null}")
            null
        }
    }

    /**
     * The callback gets a MutableList for images and for all media. For video it gets a
     * one-element list, or an empty list when no video folder was built.
     */
    private fun requestFolderAndMediaResource(context: Context, mediaType: MediaType, onLoadMediaResult: (Any) -> Unit) {
        job = coroutineScope.launch {
            when(mediaType) {
                MediaType.ImageType -> onLoadMediaResult.invoke(loadImageFolders(context, limit))
                MediaType.AllMediaType -> onLoadMediaResult.invoke(loadImageAndVideoFolders(context, limit))
                MediaType.VideoType -> onLoadMediaResult.invoke(loadVideoFolder(context, limit)?.run { listOf(this) } ?: emptyList<MediaFolder>())
            }
        }
    }

    private fun collectImageFolders(context: Context, limit: Int, queryModel: MediaQueryRow): MutableList<MediaFolder> {
        val folders = arrayListOf<MediaFolder>()
        var rootFolder: MediaFolder? = null
        // Inside a do-while, continue jumps to the moveToNext condition, so a row with a missing
        // file is skipped without stalling the loop.
        do {
            val mediaItem = queryModel.getMediaItem()
            val file = File(mediaItem.path)
            if (!file.exists()) {
                continue
            }
            // The first row whose file exists creates the root folder, which stays at index 0.
            if (folders.isEmpty()) {
                val name = context.getString(R.string.all_images)
                rootFolder = FolderUtil.createRootFolder(name, mediaItem.uri).apply {
                    folders.add(this)
                }
            }
            rootFolder?.addMedia(mediaItem)
            FolderUtil.addItem(mediaItem, folders, mediaItem.uri)
            // The size is checked after adding, so the loop stops one item past the limit. With
            // limit 10 it breaks after the 11th item.
            if (limit != -1 && (rootFolder?.mediaItems?.size ?: 0) > limit) {
                break
            }
        } while(queryModel.cursorHandle().moveToNext())
        queryModel.cursorHandle().close()

        return folders
    }

    private fun collectVideoFolder(context: Context, limit: Int, queryModel: VideoQueryModel): MediaFolder? {
        var rootFolder: MediaFolder? = null
        do {
            val mediaItem = queryModel.getMediaItem()
            val file = File(mediaItem.path)
            if (!file.exists()) {
                continue
            }
            // A sourceId of -1 is replaced with the value returned by
            // VideoFileUtil.getVideoDuration for the item's uri.
            if (mediaItem.sourceId == -1L) {
                mediaItem.sourceId = VideoFileUtil.getVideoDuration(context, mediaItem.uri)
            }
            if (rootFolder == null) {
                val name = context.getString(R.string.videos)
                rootFolder = FolderUtil.createFolder(name, mediaItem.uri)
            }
            rootFolder?.addMedia(mediaItem)
            if (limit != -1 && (rootFolder?.mediaItems?.size ?: 0) > limit) {
                break
            }
        } while(queryModel.getQueryCursor().moveToNext())
        queryModel.getQueryCursor().close()

        return rootFolder
    }

    private suspend fun loadImageAndVideoFolders(context: Context, limit: Int): MutableList<MediaFolder> {
        val imageFolders = loadImageFolders(context, limit)
        // Subtracts the number of image folders, not items. For example, a limit of 50 with 3
        // folders leaves 47 for videos. A limit of 3 with 3 folders leaves 0, so no videos are
        // loaded.
        val newLimit = if (limit == -1) -1 else limit - imageFolders.size
        if (newLimit == -1 || newLimit > 0) {
            loadVideoFolder(context, newLimit)?.let {
                // The video folder goes right after the root image folder
                imageFolders.add(if (imageFolders.isNotEmpty()) 1 else 0, it)
            }
        }
        return imageFolders
    }

    override fun load(context: Context, mediaType: MediaType, onLoadMediaResult: (Any) -> Unit) {
        // Calls made while a load is running are dropped, so their callbacks never run. After the
        // job completes or is cancelled, the next call starts a new load.
        if (job?.isActive != true) {
            requestFolderAndMediaResource(context, mediaType, onLoadMediaResult)
        }
    }

    override fun cancelLoading() {
        job?.cancel()
    }

    companion object {
        private const val TAG = "LocalFolderAndMediaLoader"
    }

}
