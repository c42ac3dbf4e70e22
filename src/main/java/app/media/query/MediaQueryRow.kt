/*
 * Wraps a cursor and the column positions of one media query, so callers can turn the cursor's
 * current row into a MediaItem. Nothing here moves the cursor, so the caller must position it
 * before each getMediaItem call. Equality and the hash both use the cursor plus all five column
 * indices.
 */
package app.media.query

import android.content.ContentUris
import android.database.Cursor
import android.provider.MediaStore
import com.selvedex.foundation.gallery.model.MediaItem

class MediaQueryRow(
    private val cursor: Cursor,
    private val idColumn: Int,
    private val pathColumn: Int,
    private val nameColumn: Int,
    private val dateColumn: Int,
    private val mimeColumn: Int
) : MediaRowReader {
    override fun getQueryCursor(): Cursor {
        return cursor
    }

    /**
     * Reads only the row the cursor currently points at.
     */
    override fun getMediaItem(): MediaItem {
        val id = cursor.getLong(idColumn)
        val path = cursor.getString(pathColumn)
        val name = cursor.getString(nameColumn)
        val date = cursor.getLong(dateColumn)
        val mime = cursor.getString(mimeColumn)
        // The content URI is always built under the external images collection, whatever the mime
        // column holds.
        val uri = ContentUris.withAppendedId(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            id
        )
        return MediaItem(id, name, path, null, 0, 0, date, uri, mime, MediaItem.UNSET_LONG)
    }

    fun cursorHandle(): Cursor {
        return cursor
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaQueryRow) return false
        if (cursor != other.cursor) return false
        if (idColumn != other.idColumn) return false
        if (pathColumn != other.pathColumn) return false
        if (nameColumn != other.nameColumn) return false
        if (dateColumn != other.dateColumn) return false
        if (mimeColumn != other.mimeColumn) return false

        return true
    }

    /**
     * The hash uses a 31-multiplier over the same six fields that equals compares, so equal rows
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = cursor.hashCode()
        result = 31 * result + idColumn
        result = 31 * result + pathColumn
        result = 31 * result + nameColumn
        result = 31 * result + dateColumn
        result = 31 * result + mimeColumn
        return result
    }

    override fun toString(): String {
        return "ImageQueryModel(cursor=$cursor, idCol=$idColumn, pathCol=$pathColumn, nameCol=$nameColumn, dateCol=$dateColumn, mimeCol=$mimeColumn)"
    }
}
