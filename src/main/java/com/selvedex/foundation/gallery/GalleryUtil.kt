/*
 * Saves or shares images by pulling their encoded bytes through the Fresco pipeline and copying
 * them to disk. fetchImageStream hands a stream to a callback, and that callback writes either
 * into the shared gallery or into the app's local file directory for sharing. The gallery write
 * uses MediaStore on Android Q and newer; on older versions it writes a file, adds a media-store
 * row and sends a scan broadcast. The three writers name their files through
 * getGlipImageNameParts, which takes the format from the stream bytes and ensures a Glip_ prefix.
 * Gallery-save results reach the caller through SaveImageCallBack on the main thread, and small
 * helpers create timestamped JPEG files and photo URIs.
 */
package com.selvedex.foundation.gallery

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.annotation.RequiresApi
import androidx.annotation.WorkerThread
import com.facebook.common.executors.CallerThreadExecutor
import com.facebook.common.memory.PooledByteBuffer
import com.facebook.common.memory.PooledByteBufferInputStream
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.BaseDataSubscriber
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imageformat.ImageFormat
import com.facebook.imageformat.ImageFormatChecker
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.selvedex.foundation.app.localfile.LocalFileManager
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.IntentUtils
import com.selvedex.uikit.utils.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object GalleryUtil {

    const val TAG = "GalleryUtil"
    private const val DEFAULT_NAME = "defaultName"
    private const val IMAGE_PREFIX = "IMG"
    private const val FILE_PREFIX = "Glip_"
    private const val JPEG_FILE_SUFFIX = ".jpg"

    /**
     * Requests the undecoded bytes for item.uri, with auto-rotation and a full fetch allowed. The
     * callback runs only when the data source is finished and has a non-null result, and it runs
     * synchronously before the data source is closed. Intermediate results and failures are only
     * logged and never reach the callback.
     */
    private fun fetchImageStream(item: MediaItem, callback: (InputStream) -> Unit) {
        val dataSource = Fresco.getImagePipeline().fetchEncodedImage(
            ImageRequestBuilder
                .newBuilderWithSource(item.uri)
                .setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false)
                .build(), null
        )

        // CallerThreadExecutor runs these handlers on whichever thread delivers the result, so the
        // callback's disk writes run on that thread rather than being posted elsewhere.
        dataSource.subscribe(
            object : BaseDataSubscriber<CloseableReference<PooledByteBuffer>?>() {
                override fun onNewResultImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>?>) {
                    val imageReference = dataSource.result
                    if (dataSource.isFinished && imageReference != null) {
                        callback(PooledByteBufferInputStream(imageReference.get()))
                    } else {
                        Logger2.d(TAG, "(GalleryUtil.kt:100) onNewResultImpl DataSource is not finished")
                    }
                    dataSource.close()
                }

                override fun onFailureImpl(dataSource: DataSource<CloseableReference<PooledByteBuffer>?>) {
                    dataSource.close()
                    Logger2.d(TAG, "(GalleryUtil.kt:112) onFailureImpl fetch encode image fail: $item")
                }

            },
            CallerThreadExecutor.getInstance()
        )
    }

    /**
     * Splits name into a Glip_-prefixed base and an extension that starts with a dot. The
     * extension comes from the text after the name's last dot, or from the detected format when
     * the name has no dot. Examples: 'cat.png' gives ('Glip_cat', '.png'), 'Glip_cat.png' keeps
     * its prefix and gives the same pair, and 'a.b.jpg' gives ('Glip_a.b', '.jpg').
     */
    private fun getGlipImageNameParts(name: String, format: ImageFormat): Pair<String, String> {
        var fileName = name
        val fileExtension = run {
            val suffix = name.substringAfterLast('.', "")
            if (suffix.isEmpty()) {
                format.fileExtension?.let { ".$it" } ?: run {
                    Logger2.d(
                        TAG,
                        "(GalleryUtil.kt:125) getGlipImageSuffixAndPrefix get unknown file extension"
                    )
                    name
                }
            } else {
                ".${name.substringAfterLast('.')}"
            }
        }

        fileName = if (fileName.startsWith(FILE_PREFIX)) {
            fileName.substringBeforeLast(fileExtension)
        } else {
            "$FILE_PREFIX${fileName.substringBeforeLast(fileExtension)}"
        }
        return Pair(fileName, fileExtension)
    }

    /**
     * Returns the position of the first item with this id, so duplicates resolve to the earliest
     * one, or -1 when no item matches.
     */
    @JvmStatic
    fun indexOfMediaItem(images: List<MediaItem>, id: Long) =
        images.indexOfFirst { it.id == id }

    /**
     * Builds the MIME type from the detected format's extension and falls back to image/jpeg when
     * the format has none.
     */
    private fun getImageMimeType(format: ImageFormat) =
        format.fileExtension?.let {
            "image/$it"
        } ?: run {
            Logger2.d(TAG, "(GalleryUtil.kt:255) getImageMimeType get unknown file extension")
            "image/jpeg"
        }

    /**
     * Inserts _<current millis> before the first dot, or at the end when there is no dot. At 123
     * ms, 'cat.png' becomes 'cat_123.png', while 'a.b.jpg' becomes 'a_123.b.jpg' because only the
     * first dot counts.
     */
    private fun appendTimestampToName(name: String): String {
        val dotIndex = name.indexOf('.')
        val insertionPoint = if (dotIndex == -1) name.length else dotIndex

        return StringBuilder(name).apply {
            insert(insertionPoint, String.format("_%s", System.currentTimeMillis()))
        }.toString()
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    @WorkerThread
    @Throws(IOException::class)
    private fun saveImageViaMediaStore(context: Context, stream: InputStream, name: String) {
        val contentResolver = context.contentResolver
        // The format is detected from the stream's leading bytes, and it drives both the extension
        // fallback and the MIME type.
        val imageFormat = ImageFormatChecker.getImageFormat(stream)
        val (fileName, fileExtension) = getGlipImageNameParts(name, imageFormat)
        val mediaStoreValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "$fileName$fileExtension")
            put(MediaStore.MediaColumns.MIME_TYPE, getImageMimeType(imageFormat))
            // IS_PENDING=1 hides the new row from other apps while the bytes are written; it is
            // cleared once the copy finishes.
            put(MediaStore.MediaColumns.IS_PENDING, 1)
        }
        val imageUri = contentResolver.insert(
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
            mediaStoreValues
        ) ?: return

        contentResolver.openFileDescriptor(imageUri, "w", null)?.let {
            FileOutputStream(it.fileDescriptor).use { outputStream ->
                FileUtils.copy(stream, outputStream)
            }
        }

        // Reuses the same ContentValues, cleared so that only IS_PENDING=0 is sent, which
        // publishes the finished image.
        mediaStoreValues.run {
            clear()
            put(MediaStore.MediaColumns.IS_PENDING, 0)
            contentResolver.update(imageUri, this, null, null)
        }
    }

    @WorkerThread
    @Throws(IOException::class)
    private fun saveImageLegacy(context: Context, stream: InputStream, name: String) {
        // When no directory is available, the save is skipped without an error.
        val directory = FileUtils.getOrCreateDirectory("") ?: return
        val imageFormat = ImageFormatChecker.getImageFormat(stream)
        val (fileName, fileExtension) = getGlipImageNameParts(name, imageFormat)
        // createTempFile puts random digits between the name and the extension, so repeated saves
        // under one name never overwrite each other; the Glip_ prefix also meets its
        // three-character minimum.
        val file = File.createTempFile(fileName, fileExtension, File(directory.path))
        FileOutputStream(file).use {
            FileUtils.copy(stream, it)
        }

        val values = ContentValues().apply {
            put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis())
            put(MediaStore.Images.Media.MIME_TYPE, getImageMimeType(imageFormat))
            // Before Q the row points at the written file through the DATA column, and the
            // broadcast below asks the media scanner to index that file.
            put(MediaStore.MediaColumns.DATA, file.absolutePath)
        }

        val uri = context.contentResolver.insert(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            values
        )
        uri?.let {
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, it))
        }
    }

    @WorkerThread
    @Throws(IOException::class)
    private fun saveImageInGallery(context: Context, stream: InputStream, name: String) {
        // On Q and newer, an IllegalStateException from the MediaStore path triggers one retry
        // under a timestamped name, and a second failure propagates. Older versions write a real
        // file instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                saveImageViaMediaStore(context, stream, name)
            } catch (e: IllegalStateException) {
                Logger2.e(TAG, "(GalleryUtil.kt:176) saveImageInGallery ${e.message}")
                saveImageViaMediaStore(context, stream, appendTimestampToName(name))
            }
        } else {
            saveImageLegacy(context, stream, name)
        }
    }

    /**
     * Copies the stream into a uniquely named file in the local file directory and returns it.
     * After an IOException it logs and returns null. The finally block closes the stream in every
     * case.
     */
    @WorkerThread
    private fun saveImageInInternal(name: String, stream: InputStream): File? =
        try {
            val fileDirectory = LocalFileManager.instance.getFileDirectory().path
            val imageFormat = ImageFormatChecker.getImageFormat(stream)
            val (fileName, fileExtension) = getGlipImageNameParts(name, imageFormat)
            File.createTempFile(fileName, fileExtension, File(fileDirectory)).apply {
                FileOutputStream(this).use { outputStream ->
                    FileUtils.copy(stream, outputStream)
                }
            }
        } catch (e: IOException) {
            Logger2.w(TAG, "(GalleryUtil.kt:79) saveImageInInternal fail to save image in internal, name is $name", e)
            null
        } finally {
            stream.close()
        }

    /**
     * Fetches the item's bytes and saves them to the gallery under the item's name, or defaultName
     * when it has none, then reports through saveImageCallBack. The callbacks are launched on
     * Dispatchers.Main, so the fetch and write stay on the pipeline's thread while listeners run
     * on the main thread.
     */
    @JvmStatic
    fun saveImageToGallery(
        context: Context,
        mediaItem: MediaItem,
        saveImageCallBack: SaveImageCallBack
    ) {
        val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)
        fetchImageStream(mediaItem) {
            it.use { inputStream ->
                try {
                    saveImageInGallery(context, inputStream, mediaItem.name ?: DEFAULT_NAME)
                } catch (e: IOException) {
                    Logger2.w(TAG, "(GalleryUtil.kt:156) invoke fail to save image in gallery, name:${mediaItem.name}", e)
                    scope.launch {
                        saveImageCallBack.onSaveFailed()
                    }
                }
            }
            scope.launch {
                saveImageCallBack.onSaveSucceeded()
            }
        }
    }

    /**
     * Copies the image into local app storage and passes the file to the share flow. If the fetch
     * or the copy fails, nothing is shared and no error is reported.
     */
    @JvmStatic
    fun shareMediaItem(context: Context?, mediaItem: MediaItem) {
        fetchImageStream(mediaItem) {
            it.use { imageStream ->
                val file = saveImageInInternal(mediaItem.name ?: DEFAULT_NAME, imageStream)
                file?.apply { IntentUtils.shareFile(context, this) }
            }
        }
    }

    /**
     * Creates an empty file in the local file directory named IMG, then a yyyyMMdd_HHmmss
     * timestamp, an underscore, random digits and .jpg. Locale.ROOT keeps the timestamp digits
     * ASCII whatever the device locale.
     */
    @Throws(IOException::class)
    fun createImageFile(): File {
        val dir = LocalFileManager.instance.getFileDirectory()
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(Date())
        return File.createTempFile("$IMAGE_PREFIX${timeStamp}_", JPEG_FILE_SUFFIX, dir)
    }

    /**
     * Builds a file URI in the cache directory, named with the current millis. Only the URI is
     * made; no file is created.
     */
    fun createPhotoUri(context: Context): Uri =
        Uri.fromFile(File(context.cacheDir, "PHOTO_${System.currentTimeMillis()}$JPEG_FILE_SUFFIX"))
}
