/*
 * Last link of the attachment size-check chain: it applies the general maxFileSize limit to any
 * file that FileSizeUtils.isImage rejects. Its getNext returns null, so SizeCheckHandler.check
 * ends the chain here. Size and type are read once from FileInfo at construction; when the limit
 * is hit and showErrorDialog is true, an alert naming the limit is shown and logged.
 */
package app.attachment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.common.utils.MmsFileAlertLogger
import com.selvedex.foundation.app.localfile.FileInfo
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.FileUtils

/**
 * If file size limit is defined, check if file can be send with given size limit.
 * Final chain which returns success or failure.
 */
class FileSizeLimitCheck(
    private val context: Context,
    private val showErrorDialog: Boolean,
    fileInfo: FileInfo,
    limitation: FileSelectLimitation?,
    listener: Callback
) : SizeCheckHandler(listener) {
    private val fileName: String? = fileInfo.fileMimeType
    private val fileSize: Long = fileInfo.fileSize
    private val sizeLimit: Long? = limitation?.maxFileSize

    private fun showSizeLimitError(size: Long) {
        // With showErrorDialog false nothing is shown or logged, but exceedsLimit still reports
        // the file as over the limit.
        if (!showErrorDialog) return

        val alertMessage = context.getString(
            R.string.file_exceeds_limit, FileUtils.formatSizeString(size)
        )
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_send_file)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.ok, null)
            .show()
        MmsFileAlertLogger.logMmsFileAlert("Cannot add attachments - size limit")
    }

    override fun getNext(): SizeCheckHandler? = null

    override fun exceedsLimit(): Boolean {
        // No maxFileSize configured means no limit here, so the result is false and the chain
        // ends.
        val maxSize = sizeLimit ?: return false

        val isImage = FileSizeUtils.isImage(fileName)
        val isOverSize = fileSize > maxSize
        // Images are excluded because the GIF and image links earlier in the chain already
        // measured them. The comparison is strict: a 10 000 000-byte file against a 10 000
        // 000-byte limit passes.
        if (!isImage && isOverSize) {
            showSizeLimitError(maxSize)
            return true
        }

        return false
    }
}
