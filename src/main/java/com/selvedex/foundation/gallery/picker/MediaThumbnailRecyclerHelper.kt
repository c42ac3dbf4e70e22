/*
 * Maps flat row positions of a folder grid onto date section headers and media thumbnails. update
 * stores a header title at the row before each date's items and holds the folder's item list
 * weakly. The other methods use those two to derive the row count, a row's type, a header's title,
 * or a thumbnail's index in the item list.
 */
package com.selvedex.foundation.gallery.picker

import android.content.Context
import android.os.Build
import android.util.SparseArray
import app.media.query.MediaFolder
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.utils.DurationFormatter
import com.selvedex.uikit.utils.Logger2
import java.lang.ref.WeakReference

class MediaThumbnailRecyclerHelper {
    /**
     * Keys are the row positions of headers and values are their date titles; update appends keys
     * in increasing order.
     */
    private val sectionTitleArray = SparseArray<String>()
    /**
     * Held weakly, so once the list is collected get returns null and only the headers are
     * counted.
     */
    private var mediaItemsRef: WeakReference<ArrayList<MediaItem>>? = null

    fun getHeadTitle(position: Int): String {
        if (getItemType(position) != TYPE_SECTION) {
            Logger2.error(LOG_TAG, "Get wrong type. pos:$position, type:${getItemType(position)}.")
            return ""
        }
        return sectionTitleArray.get(position)
    }

    fun getItemCount(appendSection: Boolean): Int {
        // Returns zero whenever appendSection is false; only the true case counts headers and
        // items.
        if (!appendSection) return 0
        return sectionTitleArray.size() + (mediaItemsRef?.get()?.size ?: 0)
    }

    fun getItemType(position: Int): Int {
        val type: Int
        // Positions outside zero to count minus one are logged and typed TYPE_INVALID. When the
        // count is zero, every position falls outside.
        val valid = position in 0..(getItemCount(true) - 1)
        if (!valid) {
            Logger2.error(LOG_TAG, "Array access out of bounds. pos:$position.")
            type = TYPE_INVALID
        } else {
            // SparseArray.contains exists only from API 30; older versions treat a non-null value
            // as a header.
            val header = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                sectionTitleArray.contains(position)
            } else {
                sectionTitleArray[position] != null
            }
            type = if (!header) TYPE_THUMBNAIL else TYPE_SECTION
        }
        return type
    }

    fun getThumbnailIndex(position: Int): Int {
        val index: Int
        if (getItemType(position) != TYPE_THUMBNAIL) {
            Logger2.error(LOG_TAG, "Get wrong type. pos:$position, type:${getItemType(position)}.")
            index = INVALID_INDEX
        } else {
            // Counts the headers at or before the position and subtracts them. With headers at 0
            // and 4, position 5 has two headers before it, so it maps to item 3, the first item of
            // the second date.
            var shiftIndex = 0
            sectionTitleArray.run {
                for (i in 0 until size()) {
                    val key = keyAt(i)
                    val value = valueAt(i)
                    if (key <= position) {
                        shiftIndex++
                    }
                }
            }
            index = position - shiftIndex
        }
        return index
    }

    fun update(context: Context, folderItem: MediaFolder?) {
        val folder = folderItem
        if (folder == null) {
            // A null folder clears both the headers and the items, so the count drops to zero.
            sectionTitleArray.clear()
            mediaItemsRef = null
            Logger2.debug(LOG_TAG, "folderItem is null.")
            return
        }

        mediaItemsRef = WeakReference(folder.mediaItems)
        // Old headers are cleared before rebuilding so that no title from a previous folder
        // remains.
        sectionTitleArray.clear()

        folder.run {
            var position = 0
            // Generate the title by date format
            for (key in dateKeys) {
                val dateText = DurationFormatter.format(key, 1, context)
                // For dates with 3 and 2 items, headers land at 0 and 4. That gives 7 rows, with
                // the items at 1 to 3 and at 5 to 6.
                sectionTitleArray.append(position, dateText)

                // Each section header is followed by the thumbnails of that date
                position += getMediaCountForDate(key) + 1
            }
        }

    }

    companion object {
        private const val LOG_TAG = "MediaThumbnailRecyclerHelper"
        const val TYPE_SECTION = 1
        const val TYPE_THUMBNAIL = 2
        private const val TYPE_INVALID = -1
        private const val INVALID_INDEX = -1
    }
}
