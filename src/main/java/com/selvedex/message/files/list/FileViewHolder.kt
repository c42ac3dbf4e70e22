/*
 * Binds one file record into a list row. The icon is either the image thumbnail or a placeholder
 * chosen by file type, with author and formatted size beside it, and the title is prefixed with
 * the file's source in brackets and colored with a span. bindFile is the plain form that
 * FilesAdapter calls. bindFileWithMargin can also indent the content and hide the author and size,
 * and it stores an ItemTag on the row view. The child views are looked up once per holder and
 * reused on each bind.
 */
package com.selvedex.message.files.list

import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.FileIcons
import com.attofficeathand.android.R
import com.facebook.drawee.view.SimpleDraweeView
import com.selvedex.common.scheme.SchemeUtil
import com.selvedex.core.IItemFile
import com.selvedex.message.shelf.viewholder.ItemTag
import com.selvedex.uikit.utils.FileUtils
import com.selvedex.uikit.utils.setPlaceholderDrawable

/**
 * Viewholder of item file.
 */
class FileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Views are resolved once when the holder is created, so each bind only assigns values.
     */
    private val titleText = itemView.findViewById<View>(R.id.main_text) as TextView
    private val summaryText = itemView.findViewById<View>(R.id.summary_text) as TextView
    private val sizeText = itemView.findViewById<View>(R.id.size_text) as TextView
    private val iconView = itemView.findViewById<View>(R.id.icon_view) as SimpleDraweeView
    private val contentContainer = itemView.findViewById<View>(R.id.file_content_container) as ViewGroup
    /**
     * The getter builds a new span on every access, so each title gets its own span instance.
     */
    private val highlightSpan: ForegroundColorSpan
        get() = ForegroundColorSpan(
            ContextCompat.getColor(
                itemView.context, R.color.colorInteractiveF01
            )
        )

    fun bindFile(file: IItemFile) = with(file) {
        if (isImage) {
            // Images show their thumbnail; every other type gets an icon chosen by fileType.
            iconView.setImageURI(Uri.parse(thumbsUrl), null)
        } else {
            iconView.setPlaceholderDrawable(
                FileIcons.getFileIcon(itemView.context, fileType, false)
            )
        }
        // The file id becomes the icon's transition name; ShelfFilesFragment passes this icon as
        // the shared view when opening the gallery.
        iconView.transitionName = id.toString()
        summaryText.text = author
        sizeText.text = FileUtils.formatFileSize(size)
        titleText.text = if (fileSource.isNotEmpty()) {
            val sourceTitle = "[$fileSource] $fileName"
            SpannableString(sourceTitle).apply {
                // The span includes the brackets: for source "Mail", the title "[Mail] a.pdf" is
                // colored from index 0 to 6 exclusive, which is "[Mail]".
                setSpan(
                    highlightSpan, 0, fileSource.length + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        } else {
            fileName
        }
        // A middle ellipsis keeps both the start of the name and its extension visible.
        titleText.ellipsize = TextUtils.TruncateAt.MIDDLE
    }

    fun bindFileWithMargin(file: IItemFile, marginStart: Int, needExtraInfo: Boolean) =
        with(file) {
            // Only a positive margin is applied; zero or less leaves the current margin untouched.
            if (marginStart > 0) {
                (contentContainer.layoutParams as LinearLayout.LayoutParams).leftMargin = marginStart
            }

            if (isImage) {
                iconView.setImageURI(Uri.parse(thumbsUrl), null)
            } else {
                iconView.setPlaceholderDrawable(
                    FileIcons.getFileIcon(iconView.context, fileType, false)
                )
            }
            iconView.transitionName = id.toString()

            // When extra info is not wanted, the author and size views are removed from the layout
            // instead of being filled.
            if (needExtraInfo) {
                summaryText.text = author
                sizeText.text = FileUtils.formatFileSize(size)
            } else {
                summaryText.visibility = View.GONE
                sizeText.visibility = View.GONE
            }

            titleText.text = if (fileSource.isNotEmpty()) {
                val sourceTitle = "[$fileSource] $fileName"
                SpannableString(sourceTitle).apply {
                    // Unlike bindFile, this colors only the name inside the brackets: "[Mail]
                    // a.pdf" is colored from index 1 to 5 exclusive, which is "Mail".
                    setSpan(
                        highlightSpan, 1, fileSource.length + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            } else {
                fileName
            }
            titleText.ellipsize = TextUtils.TruncateAt.MIDDLE

            // The tag pairs the file with an "img:" or "file:" URL built from its id, the same
            // form ShelfFilesFragment builds on click.
            itemView.tag = ItemTag(this, SchemeUtil.concat(if (isImage) "img:" else "file:", id))
        }
}
