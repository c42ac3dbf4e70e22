/*
 * Turns file and content Uris into UploadFileModel records. buildUploadFileModel sends file-scheme
 * Uris to a path builder and all others to a ContentResolver builder. Both builders take the MIME
 * type from the extension via MimeTypes, measure dimensions only for image types and assign a
 * destination from createUploadFilePath. Every model starts with id 0 and status NONE. A Uri that
 * cannot be read yields null, and buildUploadFileModels skips those.
 */
package com.selvedex.foundation.attachment

import android.content.ContentResolver
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import androidx.exifinterface.media.ExifInterface
import com.selvedex.core.ESendStatus
import com.selvedex.core.UploadFileModel
import com.selvedex.core.common.CommonProfileInformation
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.Logger2
import com.ixlevan.pal.impl.PalFactoryImpl
import net.gotev.uploadservice.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

object UploadFileModelUtil {
    const val TAG = "UploadFileModelUtil"

    /**
     * Only a null path is rejected; the path is not otherwise checked before building.
     */
    private suspend fun buildUploadFileModelViaPath(path: String?): UploadFileModel? {
        if (path == null)
            return null

        val localFile = File(path)

        val mimeType = MimeTypes.getMimeType(localFile.extension)
        // Uses the EXIF-aware measure, so a 4000x3000 photo tagged as rotated 90 degrees is
        // recorded as 3000x4000.
        val imageSize = getImageSizeWithOrientation(mimeType, path)
        return UploadFileModel(
            0L,
            localFile.name,
            createUploadFilePath(localFile.name),
            localFile.extension,
            mimeType,
            FileUtils.getFileSize(localFile),
            imageSize.x,
            imageSize.y,
            ESendStatus.NONE
        )
    }

    private suspend fun buildUploadFileModelViaUri(
        uri: Uri,
        context: Context
    ): UploadFileModel? {
        try {
            // Only the display name column is requested; use closes the cursor on every exit,
            // including the early returns.
            context.contentResolver.query(
                uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null
            )?.use {
                // An empty cursor means no metadata for the Uri, so no model is built.
                if (!it.moveToFirst())
                    return null

                // A null display name becomes an empty name, and a name without an extension
                // yields an empty extension for MimeTypes.
                val fileName = it.getString(0) ?: ""
                val fileExtension = FileUtils.getFileExtension(fileName) ?: ""

                val mimeType = MimeTypes.getMimeType(fileExtension)
                // Unlike the path builder, this measure ignores EXIF orientation.
                val imageSize = getImageSize(mimeType, uri, context)

                return UploadFileModel(
                    0L,
                    fileName,
                    createUploadFilePath(fileName),
                    fileExtension,
                    mimeType,
                    getFileSize(context, uri),
                    imageSize.x,
                    imageSize.y,
                    ESendStatus.NONE
                )
            }
        } catch (e: Exception) {
            // Any exception, including one thrown by getFileSize or the provider, is logged and
            // the method falls through to null.
            Logger2.error(TAG, "buildUploadFileModelViaUri fail to get file info", e)
        }
        return null
    }

    /**
     * Get the file size of the given Uri.
     *
     * @param context
     * @param uri The Uri to query.
     */
    private fun getFileSize(context: Context, uri: Uri): Long {
        // Declared outside try so finally can close it whether openFileDescriptor succeeded or
        // threw.
        var descriptor: ParcelFileDescriptor? = null
        return try {
            descriptor = context.contentResolver.openFileDescriptor(uri, "r")
            return descriptor?.statSize ?: 0L
        } catch (t: IOException) {
            Logger.error(
                UploadFileModelUtil::class.java.simpleName,
                "getting size of $uri, returning size 0",
                t
            )
            return 0L
        } finally {
            try {
                // A close failure is only logged, so it cannot replace the size already returned.
                descriptor?.close()
            } catch (e: IOException) {
                Logger.error(
                    UploadFileModelUtil::class.java.simpleName,
                    "error when close ParcelFileDescriptor",
                    e
                )
            }
        }
    }

    @Throws(FileNotFoundException::class)
    private suspend fun getImageSize(mimeType: String, uri: Uri, context: Context): Point {
        // Point starts at 0,0, so non-images report width and height 0.
        val imageSize = Point()
        if (FileSizeUtils.isImage(mimeType)) {
            FileSizeUtils.getImageSizeFromUri(context, uri, imageSize)
        }
        return imageSize
    }


    suspend fun buildUploadFileModel(context: Context, fileUri: Uri): UploadFileModel? {
        // The scheme comparison ignores case; a file Uri with a null path yields null.
        return if (ContentResolver.SCHEME_FILE.equals(fileUri.scheme, ignoreCase = true)) {
            buildUploadFileModelViaPath(fileUri.path)
        } else {
            buildUploadFileModelViaUri(fileUri, context)
        }
    }

    suspend fun buildUploadFileModels(list: List<Uri>, context: Context): List<UploadFileModel> {
        if (list.isEmpty()) {
            return arrayListOf()
        }

        val uploadFileModels = arrayListOf<UploadFileModel>()

        // Uris are built one after another, and failed ones are dropped, so result indexes need
        // not match input indexes.
        for (shareAttachment in list) {
            val fileModel = buildUploadFileModel(context, shareAttachment)
            if (fileModel != null) {
                uploadFileModels.add(fileModel)
            }
        }

        return uploadFileModels
    }

    /**
     * Reads raw dimensions, then swaps width and height only for the two plain 90 and 270 degree
     * EXIF rotations, so the point matches the displayed orientation.
     */
    suspend fun getImageSizeWithOrientation(mimeType: String, path: String): Point {
        val imageSize = Point()
        if (FileSizeUtils.isImage(mimeType)) {
            try {
                FileSizeUtils.getImageSizeFromPath(path, imageSize)

                // With no orientation tag the default ORIENTATION_NORMAL applies and the measured
                // size stays as is.
                val exifInterface = ExifInterface(path)
                val orientation: Int = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
                )
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90
                    || orientation == ExifInterface.ORIENTATION_ROTATE_270
                ) {
                    val tempWidth: Int = imageSize.x
                    imageSize.x = imageSize.y
                    imageSize.y = tempWidth
                }
            } catch (e: IOException) {
                // An IOException leaves whatever size was filled in before it, possibly 0x0.
                e.printStackTrace()
            }
        }
        return imageSize
    }

    /**
     * Joins the current user's upload folder, a generateUUID segment and the bare file name;
     * File(fileName).name drops any directory part, so "a/b.txt" ends as "b.txt".
     */
    fun createUploadFilePath(fileName: String): String {
        return PalFactoryImpl.getInstance().fileStorageProvider.getUploadFolder(
            CommonProfileInformation.getCurrentUserDirectoryId()
        ) + "${File.separator}${PalFactoryImpl.getInstance().glipUiUtil.generateUUID()}${File.separator}${File(fileName).name}"
    }

}
