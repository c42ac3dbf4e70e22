package com.selvedex.uikit.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import java.io.File
import java.util.Locale

/**
 * File types, names and image dimensions for attachments.
 */
object FileSizeUtils {

    @JvmStatic
    fun getMimeTypeFromExtension(extension: String?): String? =
        extension?.let { MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase(Locale.US)) }

    /** The MIME type of a file name, path or bare extension. */
    @JvmStatic
    fun getMimeType(nameOrExtension: String?): String? =
        getMimeTypeFromExtension(nameOrExtension?.substringAfterLast('.'))

    @JvmStatic
    fun getFilename(path: String?): String = path?.substringAfterLast('/') ?: ""

    /** "PDF" for "pdf", or the MIME subtype upper-cased. */
    @JvmStatic
    fun getFileTypeLabel(fileType: String?): String =
        fileType?.substringAfterLast('/')?.substringAfterLast('.')?.uppercase(Locale.getDefault()) ?: ""

    private fun mimeOf(text: String?): String? = if (text?.contains('/') == true) text else getMimeType(text)

    /** Takes a MIME type or a file name. */
    @JvmStatic
    fun isImage(text: String?): Boolean = mimeOf(text)?.startsWith("image/") == true

    @JvmStatic
    fun isImageMimeType(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    /** Takes a MIME type or a file name. */
    @JvmStatic
    fun isVideo(text: String?): Boolean = mimeOf(text)?.startsWith("video/") == true

    @JvmStatic
    fun isVideoFile(path: String?): Boolean = getMimeType(path)?.startsWith("video/") == true

    /** Writes the image's width and height into [size]; 0 when it can't be read. */
    @JvmStatic
    fun getImageSize(path: String?, size: Point) {
        size.set(0, 0)
        if (path.isNullOrEmpty()) return
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        size.set(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0))
    }

    @JvmStatic
    fun getImageSizeFromPath(path: String?, size: Point) = getImageSize(path, size)

    @JvmStatic
    fun readImageSize(path: String?, size: Point) = getImageSize(Uri.parse(path ?: "").path ?: path, size)

    @JvmStatic
    fun getImageSizeFromUri(context: Context, uri: Uri, size: Point) {
        size.set(0, 0)
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        try {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return
        }
        size.set(Math.max(options.outWidth, 0), Math.max(options.outHeight, 0))
    }

    /** A file path for a file: or content: URI, copying content into the cache when it has no path. */
    @JvmStatic
    fun getPath(context: Context, uri: Uri): String? {
        if (uri.scheme == null || uri.scheme == "file") return uri.path
        var name = "shared_file"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        return try {
            val file = File(context.cacheDir, name)
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                ?: return null
            file.path
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun getRealPath(context: Context, uri: Uri): String? = getPath(context, uri)
}
