/*
 * Turns picked file URIs into upload models that fit an MMS size budget. process first resolves
 * every URI to a FileInfo. computeSizeLimit then subtracts the files sent unchanged (non-images
 * and GIFs) from MAX_MMS_SIZE and splits the rest among the other images. Images larger than that
 * share are compressed into a new upload path, and their FileInfo is repointed to it before
 * conversion. The result pairs the models with a ProcessStatus of success, over budget or failure.
 */
package com.selvedex.phone.sms.conversation

import android.content.Context
import android.net.Uri
import com.selvedex.core.ESendStatus
import com.selvedex.core.UploadFileModel
import com.selvedex.foundation.app.localfile.FileInfo
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.foundation.attachment.UploadFileModelUtil
import com.selvedex.phone.sms.SmsConversationHelper
import com.selvedex.uikit.utils.BitmapUtils
import com.selvedex.uikit.utils.Logger
import java.io.File

class TextMessageFileProcessor(val context: Context) {

    enum class ProcessStatus {
        EXCEED_SIZE,
        EXCEPTION,
        SUCCEED
    }

    /**
     * Any exception thrown while compressing is logged and turned into 0L instead of reaching the
     * caller.
     */
    private suspend fun compressUriImage(info: FileInfo, uri: Uri, toPath: String, maxSize: Long): Long? {
        return try {
            Logger.i(TAG, "uri:$uri toPath:$toPath maxSize:$maxSize")
            BitmapUtils.compressImage(context, uri, toPath, info.fileSize, maxSize)
        } catch (e: Exception) {
            Logger.i(TAG, "exception:$e")
            0L
        }
    }

    /**
     * Width and height are read from the file at info.filePath, so a compressed image is measured
     * from its compressed copy; each model starts with send status NONE.
     */
    private suspend fun convertToUploadModel(info: FileInfo, sendSize: Long): UploadFileModel {
        val imageSize = UploadFileModelUtil.getImageSizeWithOrientation(info.fileMimeType, info.filePath)
        return UploadFileModel(
                0,
                info.fileName,
                info.filePath,
                info.fileExtension,
                info.fileMimeType,
                sendSize,
                imageSize.x,
                imageSize.y,
                ESendStatus.NONE
        )
    }

    /**
     * Returns null when UploadFileModelUtil cannot build a model for the URI; the path comes from
     * the URI itself, while the name, size, extension and MIME type come from the built model.
     */
    private suspend fun getFileInfo(uri: Uri): FileInfo? {
        return UploadFileModelUtil.buildUploadFileModel(context, uri)?.let { model ->
            return FileInfo().apply {
                fileName = model.name
                filePath = uri.path.orEmpty()
                fileSize = model.size
                fileExtension = model.fileType
                fileMimeType = model.mimeType
            }
        } ?: return null
    }

    /**
     * All or nothing: one URI that cannot be resolved makes the whole result null, which process
     * reports as EXCEPTION.
     */
    private suspend fun getFileInfos(uri: List<Uri>): List<FileInfo>? {
        val list = mutableListOf<FileInfo>()
        for (i in uri) {
            val info = getFileInfo(i)
            if (info != null) {
                list.add(info)
            } else {
                return null
            }
        }
        return list
    }

    // Size left for each compressible image once the files sent as they are have been counted
    private fun computeSizeLimit(info: List<FileInfo>): Long {
        var notCompressSize = 0L
        var count = 0
        for (fileInfo in info) {
            val isImg = SmsConversationHelper.isImageExtension(fileInfo.fileExtension)
            if (isImg && !MimeTypes.isGif(fileInfo.fileExtension)) {
                // 仅仅不压缩 gif
            } else {
                notCompressSize += fileInfo.fileSize
                ++count
            }
        }
        // Example: a 600000-byte PDF plus two JPEGs gives (1500000 - 600000) / 2 = 450000 per
        // JPEG. When nothing is compressible, the whole remainder is returned. A negative value
        // means the unchanged files alone exceed the limit.
        return if (info.size == count) {
            MAX_MMS_SIZE - notCompressSize
        } else {
            (MAX_MMS_SIZE - notCompressSize) / (info.size - count)
        }
    }

    suspend fun process(uri: List<Uri>): Pair<ArrayList<UploadFileModel>?, ProcessStatus> {
        var status = ProcessStatus.EXCEPTION
        Logger.debug(TAG, "start process")
        val infos = getFileInfos(uri)
        if (infos == null) {
            return Pair(null, status)
        }
        val sizeLimit = computeSizeLimit(infos)
        if (sizeLimit < 0) {
            return Pair(null, ProcessStatus.EXCEED_SIZE)
        }
        var sendSize = 0.0
        val result = arrayListOf<UploadFileModel>()
        for (info in infos) {
            var sizeInfo = info.fileSize
            val isGif = MimeTypes.isGif(info.fileExtension)
            val isImage = SmsConversationHelper.isImageExtension(info.fileExtension)
            val path = UploadFileModelUtil.createUploadFilePath(info.fileName)
            if (!isGif && isImage && sizeInfo > sizeLimit) {
                val infoUri = Uri.fromFile(File(info.filePath))
                // A null size from compression stops the loop and returns the models built so far,
                // with the status still EXCEPTION.
                sizeInfo = compressUriImage(info, infoUri, path, sizeLimit) ?: return Pair(result, status)
                sendSize += sizeInfo
                info.filePath = path
                result.add(convertToUploadModel(info, sizeInfo))
            } else {
                result.add(convertToUploadModel(info, sizeInfo))
            }
        }
        status = ProcessStatus.SUCCEED
        Logger.debug(TAG, "end process sendSize : ${sendSize / 1024 / 1024}MB")
        return Pair(result, status)
    }

    companion object {
        private const val TAG = "TextMessageFileProcessUiController"
        private const val MAX_MMS_SIZE = 1500000L
    }
}
