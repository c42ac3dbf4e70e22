/*
 * Displays one non-image attachment as a list row with its name, its size or copy-in-progress
 * text, a type icon and a delete button. The constructor wires up the row tap and the delete
 * button. bindItem fills the views from an AttachmentItem. Layout listeners keep the name's line
 * limit matched to the icon's height minus the size text's height. The tap handler reads the
 * AttachmentItem from itemView.tag, which bindItem does not set, so whoever binds the row must
 * store it there first.
 */
package com.selvedex.message.messages.compose.attachment

import android.graphics.Rect
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.FileItemBinding2
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.message.messages.MessageNavigator
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.view.RecyclerViewItemProgressBar

class AttachmentFileViewHolder(
    itemView: View,
    onDeleteButtonClick: (itemView: View) -> Unit
) : RecyclerView.ViewHolder(itemView) {
    private val binding: FileItemBinding2 = FileItemBinding2.bind(
        itemView
    )
    private val progressBar: RecyclerViewItemProgressBar = binding.progressBar
    private val deleteButton: ImageView = binding.deleteButton
    private val fileInfoContainer: ConstraintLayout = binding.fileInfoContainer

    val fileIcon: ImageView = binding.fileIcon
    private val fileNameText: TextView = binding.fileNameText
    val fileSizeText: TextView = binding.fileSizeText

    init {
        setupItemClick()
        setupMaxLinesLayout()
        deleteButton.setOnClickListener {
            // Passes the row view rather than a position, so the caller works out which item to
            // remove.
            onDeleteButtonClick(itemView)
        }
    }

    // Fits the file name's line count into the height left beside the file size text.
    private fun setupMaxLinesLayout() {
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val lineSpacing = measureLineHeight()
                val space = fileIcon.height - fileSizeText.height
                val maxLine = fileNameText.maxLines
                // Integer division rounds down to whole lines. For example, an icon 96px high,
                // size text 32px high and a 30px line give 64 / 30 = 2 lines.
                val newMaxLine = space / lineSpacing
                if (maxLine != newMaxLine) {
                    fileNameText.maxLines = newMaxLine
                } else {
                    // The listener stays attached while the limit keeps changing, so the next pass
                    // can re-measure with the new limit.
                    fileNameText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
                updateEllipsize()
            }
        }
        fileNameText.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            fileNameText.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }
    }

    private fun updateEllipsize() {
        // A multi-line name is cut at its end, while a single line is cut in the middle so both
        // its start and its end stay visible.
        fileNameText.ellipsize = if (fileNameText.maxLines > 1)
            TextUtils.TruncateAt.END else TextUtils.TruncateAt.MIDDLE
    }

    private fun setupItemClick() {
        itemView.setOnClickListener { itemView ->
            val attachmentItem = itemView.tag as AttachmentItem
            MessageNavigator.openAttachmentPreview(itemView.context, attachmentItem)
            MessageActionLogger.logInputFileThumbnailAction("tap to preview")
        }
    }

    private fun updateContentDescription(name: String, size: Long) {
        fileInfoContainer.contentDescription = itemView.context.getString(
            R.string.accessibility_attached_file,
            name,
            FileUtils.formatFileSize(size)
        )
    }

    private fun measureLineHeight(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val bounds = Rect()
            fileNameText.getLineBounds(0, bounds)
            // On API 28 and later the first line's real bounds are used, with lineHeight as the
            // fallback when those bounds have zero height.
            if (bounds.height() != 0) bounds.height() else fileNameText.lineHeight
        } else {
            fileNameText.lineHeight
        }
    }

    fun bindItem(attachmentItem: AttachmentItem) {
        fileNameText.text = attachmentItem.name
        if (attachmentItem.isFinishedCopy) {
            progressBar.visibility = View.GONE
            fileIcon.visibility = View.VISIBLE
            fileIcon.setImageDrawable(
                FileIcons.getFileIcon(
                    itemView.context,
                    attachmentItem.fileType
                )
            )
            fileSizeText.text = FileUtils.formatFileSize(attachmentItem.size)
        } else {
            progressBar.visibility = View.VISIBLE
            // INVISIBLE rather than GONE keeps the icon's height, which the line-limit calculation
            // divides up.
            fileIcon.visibility = View.INVISIBLE
            fileSizeText.text = itemView.context.getString(R.string.copy_ellipsis)
        }
        // Reports the item's size even while the copy is still running.
        updateContentDescription(attachmentItem.name, attachmentItem.size)
    }
}
