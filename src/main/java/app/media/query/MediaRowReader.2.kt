package app.media.query

import android.database.Cursor
import com.selvedex.foundation.gallery.model.MediaItem

/**
 * Turns the current row of its cursor into a MediaItem.
 */
interface MediaRowReader {
    fun getQueryCursor(): Cursor

    fun getMediaItem(): MediaItem
}
