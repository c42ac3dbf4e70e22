/*
 * Shows a list of attachments in a RecyclerView, picking an image row or a file row for each item
 * by its MIME type. Binding stores each item in its row's view tag. The delete callback given to
 * both holder types reads that tag back, so a click acts on the item the row shows now, not on one
 * fixed when the row was created. Delete clicks go to the constructor's callback and are then
 * logged.
 */
package com.selvedex.message.messages.compose.attachment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.attofficeathand.android.R
import com.selvedex.message.messages.MessageActionLogger
import com.selvedex.uikit.utils.FileSizeUtils
import java.util.ArrayList

class AttachmentAdapter(
    private val attachmentList: ArrayList<AttachmentItem>,
    private var onDeleteButtonClicked: (AttachmentItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_IMAGE = 1
        private const val VIEW_TYPE_FILE = 2
    }

    private fun isImageType(mimeType: String): Boolean {
        return FileSizeUtils.isImageMimeType(mimeType)
    }

    override fun getItemCount() = attachmentList.size

    override fun getItemViewType(position: Int): Int {
        // An item whose MIME type FileSizeUtils treats as an image gets VIEW_TYPE_IMAGE; every
        // other type gets VIEW_TYPE_FILE.
        return if (isImageType(attachmentList[position].mimeType)) {
            VIEW_TYPE_IMAGE
        } else {
            VIEW_TYPE_FILE
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = attachmentList[position]
        // The tag must be set on every bind, because rows are reused for other positions and
        // setDeleteAction reads the item from it.
        viewHolder.itemView.tag = item
        when (viewHolder) {
            is AttachmentImageViewHolder -> {
                viewHolder.bindItem(item)
            }
            is AttachmentFileViewHolder -> {
                viewHolder.bindItem(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == VIEW_TYPE_IMAGE) {
            LayoutInflater.from(parent.context).inflate(R.layout.attachment_list_image_item_view, parent, false)
        } else {
            LayoutInflater.from(parent.context).inflate(R.layout.attachment_list_file_item_view, parent, false)
        }
        return if (viewType == VIEW_TYPE_IMAGE) {
            AttachmentImageViewHolder(view) {
                setDeleteAction(it)
            }
        } else {
            AttachmentFileViewHolder(view) {
                setDeleteAction(it)
            }
        }
    }

    /**
     * Expects the view whose tag onBindViewHolder set; the cast throws if the tag is missing or of
     * another type.
     */
    private fun setDeleteAction(view: View) {
        (view.tag as AttachmentItem).run {
            onDeleteButtonClicked(this)
        }
        MessageActionLogger.logInputFileThumbnailAction("delete")
    }
}
