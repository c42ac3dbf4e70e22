/*
 * Applies maxSingleImageSize to every file FileSizeUtils.isImage accepts, GIFs included, so a GIF
 * that passed its own limit is measured again here. A file that passes is then handed to
 * VideoSizeCheck. The alert drops its title when limitation.hideAlertTitle is set. Its message
 * shows the formatted limit, not the file's size.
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

class ImageSizeCheck(
    private val context: Context,
    private val showErrorDialog: Boolean,
    private val fileInfo: FileInfo,
    private val limitation: FileSelectLimitation?,
    private val listener3: Callback
) : SizeCheckHandler(listener3) {
    private val fileName: String? = fileInfo.fileMimeType
    private val fileSize: Long = fileInfo.fileSize
    private val sizeLimit: Long? = limitation?.maxSingleImageSize
    /**
     * With no limitation this defaults to false, so the title is shown.
     */
    private val skipTitle: Boolean = limitation?.hideAlertTitle ?: false

    private fun showSizeLimitError(size: Long) {
        if (!showErrorDialog) return

        val alertMessage = context.getString(
            R.string.image_exceeds_limit, FileUtils.formatSizeString(size)
        )
        val dialog = AlertDialog.Builder(context)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.ok, null)

        // Only the title is optional; the message and the OK button are always set.
        if (!skipTitle) {
            dialog.setTitle(R.string.cannot_send_image)
        }

        dialog.show()
        // Logging runs only when a dialog was shown, because of the early return above.
        MmsFileAlertLogger.logMmsFileAlert("Cannot add attachments - size limit")
    }

    override fun getNext(): SizeCheckHandler? = VideoSizeCheck(
        context,
        showErrorDialog,
        fileInfo,
        limitation,
        listener3
    )

    override fun exceedsLimit(): Boolean {
        // A null limit leaves images unchecked: the result is false, so VideoSizeCheck runs next.
        val maxSize = sizeLimit ?: return false

        val isImage = FileSizeUtils.isImage(fileName)
        // For example, 5 000 000 bytes against a 4 000 000 limit is over, while exactly 4 000 000
        // is not.
        val isOverSize = fileSize > maxSize
        if (isImage && isOverSize) {
            showSizeLimitError(maxSize)
            return true
        }

        return false
    }
}
