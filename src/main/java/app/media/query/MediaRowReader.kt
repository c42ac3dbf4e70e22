/*
 * Contract for exposing a query cursor and converting its current row into a MediaItem.
 */
package app.media.query

import android.database.Cursor
import com.selvedex.foundation.gallery.model.MediaItem

interface MediaRowReader {
    fun getQueryCursor(): Cursor
    fun getMediaItem(): MediaItem
}
