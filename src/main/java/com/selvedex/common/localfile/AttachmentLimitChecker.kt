/*
 * Decides whether a picked attachment may be added, using the rules in a FileSelectLimitation, and
 * unless showErrors is false tells the user why not through a toast or a dialog. Each entry point
 * (file path, content Uri read synchronously, or Uri read through an asynchronous query) first
 * builds a FileInfo with name, size, extension and MIME type. It then runs the type check, and
 * only if that passes the size rules in GifSizeCheck. A null FileInfo means rejection. Count
 * limits are checked on their own through checkCount, which compares the current selection with
 * the calling and normal maxima.
 */
package com.selvedex.common.localfile

import android.content.AsyncQueryHandler
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.utils.MmsFileAlertLogger
import com.selvedex.foundation.app.localfile.FileInfo
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.ToastUtils
import java.io.File
import java.util.Locale
import app.attachment.GifSizeCheck
import app.attachment.SizeCheckHandler

/**
 * Use AttachmentLimitChecker to check attachment can be send or not
 */
class AttachmentLimitChecker @JvmOverloads constructor(
        private val context: Context,
        val limitation: FileSelectLimitation,
        private val showErrors: Boolean = true
) {

    /**
     * Runs a ContentResolver query in the background through AsyncQueryHandler. It passes the
     * first row, turned into a FileInfo, to the callback on the thread that created the handler,
     * or passes null when there is no cursor or no row.
     */
    class CallbackQueryHandler(
            contentResolver: ContentResolver,
            private val callback: (FileInfo?) -> Unit
    ) : AsyncQueryHandler(contentResolver) {

        override fun onQueryComplete(token: Int, cookie: Any?, cursor: Cursor?) {
            super.onQueryComplete(token, cookie, cursor)
            val info = cursor?.use {
                if (it.moveToFirst()) {
                    // Columns are read by position, so this relies on the projection order in
                    // checkUriAsync: display name first, size second. A null name becomes empty,
                    // which gives an empty extension.
                    val fileName: String = it.getString(0) ?: ""
                    val fileSize: Long = it.getLong(1)
                    val fileExt = FileUtils.getFileExtension(fileName) ?: ""
                    val mineType = MimeTypes.getMimeType(fileExt)
                    FileInfo().apply {
                        this.fileName = fileName
                        this.fileSize = fileSize
                        this.fileExtension = fileExt
                        this.fileMimeType = mineType
                    }
                } else {
                    null
                }
            }
            callback(info)
        }
    }

    private fun showMaxCountMessage(isCalling: Boolean, maxImageNumber: Int) {
        if (showErrors) {
            // A true hideAlertTitle wins over the calling flag and picks the shared media-count
            // plural; null or false falls through to the calling or normal message. The limit
            // serves as both the plural quantity and the format argument.
            val messageId = if (limitation.hideAlertTitle == true) {
                // Use same strings as max media count.
                R.plurals.max_media_limit
            } else if (isCalling) {
                R.plurals.max_photos_limit_calling
            } else {
                R.plurals.max_photos_limit_no_calling
            }
            val message = context.resources.getQuantityString(
                    messageId,
                    maxImageNumber,
                    maxImageNumber)
            ToastUtils.showToastText(context, message, 0)
        }
    }

    private fun showFileTypeError(fileExt: String) {
        if (showErrors) {
            // An empty extension gets the generic unsupported message instead of one that names
            // the type.
            val message = if (fileExt.isEmpty()) {
                context.getString(R.string.unknow_file_not_support)
            } else {
                context.getString(R.string.file_not_support, fileExt)
            }
            val alertDialog = AlertDialog.Builder(context)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
            // The title is shown unless hideAlertTitle is exactly true, so null acts like false.
            if (limitation.hideAlertTitle != true) {
                alertDialog.setTitle(R.string.cannot_send_file)
            }
            alertDialog.show()
            MmsFileAlertLogger.logMmsFileAlert("Cannot add attachment - type limit")
        }
    }

    private fun showVideoError() {
        if (showErrors) {
            val alertDialog = AlertDialog.Builder(context)
                    .setMessage(context.getString(R.string.video_not_support))
                    .setPositiveButton(R.string.ok, null)
            alertDialog.show()
            MmsFileAlertLogger.logMmsFileAlert("Cannot add attachment - type limit")
        }
    }

    private fun createFileItem(file: File): FileInfo? {
        // A missing file gives null, which the callers treat as a failed check with no message
        // shown.
        if (!file.exists()) return null
        val mimeType = MimeTypes.getMimeType(file.extension)
        return FileInfo().apply {
            this.fileName = file.name
            this.fileSize = FileUtils.getFileSize(file)
            this.fileExtension = file.extension
            this.fileMimeType = mimeType
        }
    }

    /**
     * Returns the value the callback last set: true at the start, false after onSuccess, true
     * after onFailure. The result reflects the callback only if check() calls it before returning.
     */
    private fun checkUploadRules(fileInfo: FileInfo): Boolean {
        var finish = true
        GifSizeCheck(context, showErrors, fileInfo, limitation, object : SizeCheckHandler.Callback {
            override fun onSuccess() {
                finish = false
            }

            override fun onFailure() {
                finish = true
            }
        }).check()
        return finish
    }

    private fun checkFileType(fileInfo: FileInfo): Boolean {
        var isFileTypeSupport = true
        val supportedFileTypes = limitation.supportedFileTypes
        val isVideo = FileSizeUtils.isVideo(fileInfo.fileMimeType)
        if (supportedFileTypes != null) {
            // Null supportedFileTypes lets every type pass. Otherwise the extension is upper-cased
            // in the default locale before the lookup, so "jpg" is matched as "JPG" and the list
            // needs upper-case entries. A rejected video gets the video-only dialog only when
            // hideAlertTitle is true.
            if (!supportedFileTypes.contains(fileInfo.fileExtension.uppercase(Locale.getDefault()))) {
                if (limitation.hideAlertTitle == true && isVideo) {
                    showVideoError()
                } else {
                    showFileTypeError(fileInfo.fileExtension)
                }
                isFileTypeSupport = false
            }
        }
        return isFileTypeSupport
    }

    fun checkUriAsync(uri: Uri, nextAction: (Boolean) -> Unit) {
        // Asks only for display name and size, in that order, to match the positional reads in
        // CallbackQueryHandler. nextAction runs later from onQueryComplete, with false when no row
        // came back, and the && chain runs the size rules only for a supported type.
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)
        val cr = context.contentResolver
        val callbackQueryHandler = CallbackQueryHandler(cr) {
            val checkRes = it != null
                    && checkFileType(it)
                    && checkUploadRules(it)
            nextAction(checkRes)
        }
        // The handler ignores token and cookie, so 0 and null are passed.
        callbackQueryHandler.startQuery(0, null, uri, projection, null, null, null)
    }

    fun checkFilePath(filePath: String): Boolean {
        val file = File(filePath)
        val fileInfo = createFileItem(file)
        return fileInfo != null
                && checkFileType(fileInfo)
                && checkUploadRules(fileInfo)
    }

    fun checkUri(uri: Uri): Boolean {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        val fileInfo = cursor?.let {
            if (it.moveToFirst()) {
                // With a null projection, columns are looked up by name, so a provider lacking
                // DISPLAY_NAME or SIZE yields an empty name or size 0 instead of an error.
                val fileName: String = it.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { index -> index >= 0 }
                        ?.let { index -> it.getString(index) } ?: ""
                val fileSize: Long = it.getColumnIndex(OpenableColumns.SIZE).takeIf { index -> index >= 0 }
                        ?.let { index -> it.getLong(index) } ?: 0
                val fileExt = FileUtils.getFileExtension(fileName) ?: ""
                val mineType = MimeTypes.getMimeType(fileExt)
                FileInfo().apply {
                    this.fileName = fileName
                    this.fileSize = fileSize
                    this.fileExtension = fileExt
                    this.fileMimeType = mineType
                }
            } else {
                null
            }
        }
        // The values have already been copied into FileInfo, so the cursor can be closed before
        // the checks run.
        cursor?.close()
        return fileInfo != null
                && checkFileType(fileInfo)
                && checkUploadRules(fileInfo)
    }

    /**
     * Returns false once the selection has reached a limit: with a maximum of 9 and 9 already
     * selected, 9 >= 9 blocks. The calling limit applies only during a call and is tried first. If
     * it is unset or not reached, the normal limit still applies, even during a call.
     */
    fun checkCount(currentSelected: Int, isCalling: Boolean): Boolean {
        val maxImgCountInMeetingOrCalling = limitation.maxImgCountInMeetingOrCalling
        val maxImgCountInNormal = limitation.maxImgCountInNormal
        return when {
            maxImgCountInMeetingOrCalling != null && isCalling && currentSelected >= maxImgCountInMeetingOrCalling -> {
                showMaxCountMessage(
                        isCalling = true,
                        maxImageNumber = maxImgCountInMeetingOrCalling
                )
                false
            }
            maxImgCountInNormal != null && currentSelected >= maxImgCountInNormal -> {
                showMaxCountMessage(
                        isCalling = false,
                        maxImageNumber = maxImgCountInNormal
                )
                false
            }
            else -> true
        }
    }
}
