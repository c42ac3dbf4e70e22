/*
 * Turns a user-picked Uri into a local virtual-background file under the cache directory. It also
 * makes a thumbnail for video backgrounds. Images are cropped and compressed to vbg.jpg, and mp4
 * or mov files are copied as-is to vbg.mp4 or vbg.mov. The video thumbnail is written to
 * video.jpg. Because the names are fixed, each call replaces the previous output. preloadThumbnail
 * evicts a path from Fresco's cache so that a rewritten file at the same path is reloaded. Every
 * failure path returns null instead of a path.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.vbg

import android.content.Context
import android.media.MediaMetadataRetriever
import android.media.ThumbnailUtils
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Size
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.facebook.drawee.backends.pipeline.Fresco
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * Helper for processing media (crop, compress, thumbnail, etc.) for virtual background.
 */
object VbgMediaHelper {
    private const val LOG_TAG = "VbgHelper"
    private const val CROPPED_IMAGE_NAME = "vbg.jpg"
    private const val VIDEO_MOV_NAME = "vbg.mov"
    private const val VIDEO_MP4_NAME = "vbg.mp4"
    private const val THUMBNAIL_FILE_NAME = "video.jpg"

    fun prepareBackgroundFile(context: Context, uri: Uri): String? {
        val type = FileUtils.getExtension(FileUtils.getFileName(context, uri))
        // Only the exact strings "mp4" and "mov" choose the video path. Any other extension, or no
        // name at all, is treated as an image.
        val fileName = when (type) {
            "mp4" -> VIDEO_MP4_NAME
            "mov" -> VIDEO_MOV_NAME
            else -> CROPPED_IMAGE_NAME
        }
        val outputFile = File(context.cacheDir, fileName)
        // Removes the previous output first, so a failed run cannot leave an older file behind at
        // the returned path.
        if (outputFile.exists()) {
            outputFile.delete()
        }
        return if (fileName == CROPPED_IMAGE_NAME) {
            cropAndCompressImage(context, uri, outputFile.absolutePath)
        } else {
            cropAndCompressVideo(context, uri, outputFile)
        }
    }

    fun extractVideoThumbnail(context: Context, videoPath: String): String? {
        // On Q and above, the File/Size overload asks for a square thumbnail of 64dp per side.
        // Older versions use the path overload with MINI_KIND.
        val thumbnail = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val size = context.resources.getDimensionPixelSize(R.dimen.dimen_64dp)
            ThumbnailUtils.createVideoThumbnail(
                File(videoPath),
                Size(size, size),
                null
            )
        } else {
            @Suppress("DEPRECATION")
            ThumbnailUtils.createVideoThumbnail(
                videoPath,
                MediaStore.Video.Thumbnails.MINI_KIND
            )
        }) ?: run {
            // Used only when the platform call returns null. A time of -1 with OPTION_CLOSEST_SYNC
            // asks the retriever for a representative sync frame.
            MediaMetadataRetriever().let { retriever ->
                retriever.setDataSource(videoPath)
                retriever.getFrameAtTime(-1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            }
        }

        val outputFile = File(context.cacheDir, THUMBNAIL_FILE_NAME)
        if (outputFile.exists()) {
            outputFile.delete()
        }

        // The path is returned whenever a bitmap was obtained. The result of compressAndSave is
        // not checked here.
        return if (thumbnail != null) {
            BitmapUtils.compressAndSave(thumbnail, outputFile.absolutePath, 20971520L)
            outputFile.absolutePath
        } else {
            Logger2.info(
                LOG_TAG,
                StringBuffer().append("(VbgHelper.kt:130) createVideoThumbnail ")
                    .append("create video thumbnail failed").toString()
            )
            null
        }
    }

    fun preloadThumbnail(thumbnailPath: String) {
        val uri = Uri.fromFile(File(thumbnailPath))
        // Despite the method's name, this only removes the Uri from Fresco's image pipeline
        // caches, so the next load reads the file from disk again.
        Fresco.getImagePipeline().evictFromCache(uri)
    }

    private fun cropAndCompressImage(context: Context, uri: Uri, destPath: String): String? {
        // Any exception from cropping or compressing is logged, and the method then returns null
        // instead of propagating the exception.
        return try {
            BitmapUtils.cropAndCompress(
                context,
                uri,
                destPath,
                0L,
                20971520L,
                1024
            )
            destPath
        } catch (e: Exception) {
            Logger2.error(
                LOG_TAG,
                StringBuffer().append("(VbgHelper.kt:63) cropAndCompressImage ")
                    .append("Fail to crop and compress:${e.message}")
                    .toString(),
                e
            )
            null
        }
    }

    private fun cropAndCompressVideo(context: Context, uri: Uri, outputFile: File): String? {
        // A null descriptor returns null before any stream is opened, so nothing needs closing on
        // that path.
        val descriptor = context.contentResolver.openFileDescriptor(uri, "r") ?: return null
        val fileDescriptor = descriptor.fileDescriptor
        val inputStream = FileInputStream(fileDescriptor)
        val outputStream = FileOutputStream(outputFile)
        return try {
            // Copies the bytes unchanged; no cropping or compression is done for video.
            inputStream.copyTo(outputStream)
            outputFile.absolutePath
        } catch (e: IOException) {
            Logger2.error(
                LOG_TAG,
                StringBuffer().append("(VbgHelper.kt:83) cropAndCompressVideo ")
                    .append("Fail to crop and compress:${e.message}")
                    .toString(),
                e
            )
            null
        } finally {
            // This runs on both success and IOException. It flushes the output, then closes both
            // streams and the descriptor.
            outputStream.flush()
            inputStream.close()
            outputStream.close()
            descriptor.close()
        }
    }
}
