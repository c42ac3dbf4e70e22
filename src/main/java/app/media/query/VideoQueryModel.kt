/*
 * Reads the current row of a video cursor into a MediaItem, using column indices supplied by the
 * caller, and returns that same cursor through MediaRowReader.
 */
package app.media.query

import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore
import com.selvedex.foundation.gallery.model.MediaItem

data class VideoQueryModel(
    val cursor: Cursor,
    private val idCol: Int,
    private val pathCol: Int,
    private val nameCol: Int,
    private val dateCol: Int,
    private val mimeCol: Int,
    val durationCol: Int? = null
) : MediaRowReader {
    /**
     * Reads whichever row the cursor currently points at; the caller must position the cursor
     * first.
     */
    override fun getMediaItem(): MediaItem {
        val id = cursor.getLong(idCol)
        val path = cursor.getString(pathCol)
        val name = cursor.getString(nameCol)
        val date = cursor.getLong(dateCol)
        val mimeType = cursor.getString(mimeCol)
        // A null or negative duration index gives -1 without reading the cursor; for example,
        // durationCol = -1 gives a duration of -1.
        val duration = durationCol?.takeIf { it >= 0 }?.let { cursor.getLong(it) } ?: -1L

        // Builds the URI by appending the row id to the external video collection.
        val contentUri =
            ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)
        return MediaItem(
            id, name, path, null,
            0,
            0,
            date,
            contentUri,
            mimeType,
            duration
        )
    }

    override fun getQueryCursor(): Cursor {
        // Returns the held cursor itself, so closing it also affects this model.
        return cursor
    }
}
