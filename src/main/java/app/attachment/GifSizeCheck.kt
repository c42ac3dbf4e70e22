/*
 * Starts the GifSizeCheck → ImageSizeCheck → VideoSizeCheck → FileSizeLimitCheck order fixed by
 * the getNext overrides. Each link receives the same context, dialog flag, FileInfo, limitation
 * and listener, and reads only its own limit field from the limitation. A link is built lazily,
 * only after the previous one passes. This link rejects a file only when it is an image, is a GIF
 * and is larger than maxGifSize.
 */
package app.attachment

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.attofficeathand.android.R
import com.selvedex.common.localfile.FileSelectLimitation
import com.selvedex.foundation.app.localfile.FileInfo
import com.selvedex.foundation.attachment.MimeTypes
import com.selvedex.uikit.utils.FileSizeUtils
import com.selvedex.uikit.utils.FileUtils

/**
 * If GIF size limit is defined, check if a GIF can be send with given size limit.
  */
class GifSizeCheck(
    private val context: Context,
    private val showErrorDialog: Boolean,
    private val fileInfo: FileInfo,
    private val limitation: FileSelectLimitation?,
    private val listener2: Callback
) : SizeCheckHandler(listener2) {
    private val fileName: String? = fileInfo.fileMimeType
    private val mimeType: String? = fileInfo.fileExtension
    private val fileSize: Long = fileInfo.fileSize
    private val sizeLimit: Long? = limitation?.maxGifSize

    private fun showSizeLimitError(size: Long) {
        if (!showErrorDialog) return

        val alertMessage = context.getString(
            R.string.gif_exceeds_limit, FileUtils.formatSizeString(size)
        )
        AlertDialog.Builder(context)
            .setTitle(R.string.cannot_send_gif)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * A new ImageSizeCheck is built on every call, and the whole limitation is passed on so the
     * next link can read maxSingleImageSize.
     */
    override fun getNext(): SizeCheckHandler? = ImageSizeCheck(
        context,
        showErrorDialog,
        fileInfo,
        limitation,
        listener2
    )

    override fun exceedsLimit(): Boolean {
        // A null maxGifSize skips this link's test, and the chain moves on to ImageSizeCheck.
        val maxSize = sizeLimit ?: return false

        val isImage = FileSizeUtils.isImage(fileName)
        // orEmpty supplies a non-null argument when the FileInfo value is missing.
        val isGif = MimeTypes.isGif(mimeType.orEmpty())
        val isOverSize = fileSize > maxSize
        // All three conditions must hold. For example, a 4 000 000-byte GIF with maxGifSize 3 000
        // 000 stops here with a dialog citing the 3 000 000 limit, while a 2 000 000-byte GIF
        // moves on and may still exceed maxSingleImageSize.
        if (isImage && isGif && isOverSize) {
            showSizeLimitError(maxSize)
            return true
        }

        return false
    }
}
