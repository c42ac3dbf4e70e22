/*
 * Applies maxVideoSize to files FileSizeUtils.isVideo accepts, then hands over to
 * FileSizeLimitCheck, whose getNext returns null. Dialog handling mirrors ImageSizeCheck:
 * hideAlertTitle drops the title, and the message carries the formatted limit. The alert is shown
 * and logged only when showErrorDialog is true.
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

class VideoSizeCheck(
    private val context: Context,
    private val showErrorDialog: Boolean,
    private val fileInfo: FileInfo,
    private val limitation: FileSelectLimitation?,
    private val listener4: Callback
) : SizeCheckHandler(listener4) {
    private val fileName: String? = fileInfo.fileMimeType
    private val fileSize: Long = fileInfo.fileSize
    private val sizeLimit: Long? = limitation?.maxVideoSize
    /**
     * Defaults to false when there is no limitation, so the title is shown.
     */
    private val skipTitle: Boolean = limitation?.hideAlertTitle ?: false

    private fun showSizeLimitError(size: Long) {
        // Returning here skips both the dialog and the log, yet exceedsLimit still returns true.
        if (!showErrorDialog) return

        val alertMessage = context.getString(
            R.string.video_exceeds_limit, FileUtils.formatSizeString(size)
        )
        val dialog = AlertDialog.Builder(context)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.ok, null)

        if (!skipTitle) {
            dialog.setTitle(R.string.cannot_send_video)
        }

        dialog.show()
        MmsFileAlertLogger.logMmsFileAlert("Cannot add attachments - size limit")
    }

    override fun getNext(): SizeCheckHandler? = FileSizeLimitCheck(
        context,
        showErrorDialog,
        fileInfo,
        limitation,
        listener4
    )

    override fun exceedsLimit(): Boolean {
        // A null maxVideoSize means videos are not limited here, and FileSizeLimitCheck runs next.
        val maxSize = sizeLimit ?: return false

        val isVideo = FileSizeUtils.isVideo(fileName)
        // The comparison is strict: a 50 000 000-byte video against a 50 000 000 limit passes,
        // while 50 000 001 bytes fails.
        val isOverSize = fileSize > maxSize
        if (isVideo && isOverSize) {
            showSizeLimitError(maxSize)
            return true
        }

        return false
    }
}
