/*
 * Groups one folder's media in two ways: in the order items were added, and in buckets keyed by
 * the local calendar day of each item's timestamp. addMedia is the only writer. It appends to
 * mediaItems, files the item under a midnight-truncated millisecond key, and records each new key
 * in dateKeys. The count and index getters read those structures back.
 */
package app.media.query

import android.net.Uri
import android.util.LongSparseArray
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.uikit.utils.Logger2
import java.util.ArrayList
import java.util.Calendar

class MediaFolder(val name: String, val path: String, val uri: Uri) {
    /**
     * Keys are local-midnight epoch milliseconds built by addMedia, and each bucket keeps its
     * items in the order they were added.
     */
    private val mediaByDate = LongSparseArray<MutableList<MediaItem>>()
    val mediaItems = ArrayList<MediaItem>()
    /**
     * Each day key appears once, in the order its first item arrived, and the list is not sorted.
     */
    val dateKeys = ArrayList<Long>()

    val mediaCount: String
        get() = mediaItems.size.toString()

    fun addMedia(media: MediaItem) {
        mediaItems.add(media)

        val calendar = Calendar.getInstance()
        // time is in seconds, so it is scaled to milliseconds and truncated to local
        // midnight. In UTC, 90,000 s (25 h) becomes 86,400,000 ms.
        calendar.timeInMillis = media.time * 1000
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val dateInMillis = calendar.timeInMillis

        // An existing day gets the item appended, while a new day creates its bucket and is
        // recorded in dateKeys exactly once.
        if (mediaByDate.indexOfKey(dateInMillis) >= 0) {
            mediaByDate[dateInMillis].add(media)
        } else {
            mediaByDate.put(dateInMillis, ArrayList<MediaItem>().apply {
                add(media)
            })
            dateKeys.add(dateInMillis)
        }
    }

    fun getMediaCountForDate(date: Long): Int {
        // The date must be a key that addMedia produced, for example a value taken from dateKeys.
        return mediaByDate[date].size
    }

    fun getMediaByIndex(index: Int): MediaItem? {
        var mediaItem: MediaItem? = null
        // An out-of-range index is logged and returns null instead of throwing.
        if (index >= 0 && index < mediaItems.size) {
            mediaItem = mediaItems[index]
        } else {
            val errMsg = "Fail to get media by index($index)."
            Logger2.logError(TAG, "(FolderItem.kt:43) getMediaItemByIndex $errMsg")
        }
        return mediaItem
    }

    override fun toString(): String {
        val buffer = StringBuilder("FolderItem{")
        buffer.append("name='").append(name).append('\'')
        buffer.append(", path='").append(path).append('\'')
        buffer.append(", mediaCount='").append(mediaItems.size).append('\'')
        buffer.append('}')
        return buffer.toString()
    }

    companion object {
        private const val TAG = "FolderItem"
    }
}
