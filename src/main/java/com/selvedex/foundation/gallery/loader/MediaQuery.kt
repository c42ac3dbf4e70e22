/*
 * Runs MediaStore queries and wraps the resulting cursor, together with its column indexes, in a
 * row model for the caller. queryVideos and queryImages each build a selection string, a sort on
 * modification date and a projection, then hand them to queryCursor, which picks the query form
 * for the running API level. The duration-bearing projection is fixed once by SDK level, and
 * queryImages repeats that check to pick the matching model constructor. A null cursor from the
 * resolver becomes a null result, and neither method closes the cursor.
 */
package com.selvedex.foundation.gallery.loader

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import app.media.query.MediaQueryRow
import app.media.query.VideoQueryModel

object MediaQuery {
    /**
     * Column set used by queryVideos; it never includes duration.
     */
    private val PROJECTION = arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns._ID
    )

    /**
     * Chosen once when the object is first used: duration is present only on Q and later, and
     * queryImages checks the same SDK level so the indexes it reads match this array.
     */
    private val PROJECTION_Q = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.Video.VideoColumns.DURATION,
        MediaStore.MediaColumns._ID
    ) else arrayOf(
        MediaStore.MediaColumns.DATA,
        MediaStore.MediaColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.DATE_MODIFIED,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns._ID
    )

    // Before R the limit is appended to the sort order; from R on it is passed as a query argument.
    private fun queryCursor(context: Context, uri: Uri, folder: String, projection: Array<String>?,
                            order: String, limit: Int): Cursor? {
        val contentResolver = context.contentResolver
        val cursor: Cursor?
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            var sortOrder = order
            if (limit > 0) {
                // With order "date_modified DESC" and limit 20 this sends "date_modified DESC
                // LIMIT 20"; a limit of 0 or less leaves the order unchanged and returns every
                // matching row.
                sortOrder += " LIMIT $limit"
            }
            cursor = contentResolver.query(
                uri, projection, folder, null, sortOrder
            )
        } else {
            val queryArgs = Bundle(4).apply {
                putString(ContentResolver.QUERY_ARG_SQL_SELECTION, folder)
                // Selection args stay null because the folder value is already inlined, quoted,
                // into the selection string.
                putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, null)
                putString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER, order)
                if (limit > 0) {
                    putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
                }
            }
            // The trailing null is the cancellation signal, so this query cannot be cancelled from
            // here.
            cursor = contentResolver.query(uri, projection, queryArgs, null)
        }
        return cursor
    }

    @JvmStatic
    fun queryVideos(context: Context, contentUri: Uri, folder: String,
                    limit: Int, descending: Boolean = true) : MediaQueryRow? {
        // Builds a prefix match on the file path, doubling single quotes so the value stays one
        // SQL literal, e.g. "/storage/it's" gives "_data LIKE '/storage/it''s%'"; an empty folder
        // gives an empty selection with no path condition.
        val folderQuery = if (folder.isNotEmpty()) MediaStore.MediaColumns.DATA + " LIKE '" + folder.replace("'", "''") + "%'" else ""
        // When descending is false the column is sorted in SQL's default ascending direction.
        val order = if (descending) MediaStore.MediaColumns.DATE_MODIFIED +
        " DESC" else MediaStore.MediaColumns.DATE_MODIFIED
        val cursor = queryCursor(
            context,
            contentUri,
            folderQuery,
            PROJECTION,
            order,
            limit
        )
        // getColumnIndex gives -1 for a column missing from the cursor; the open cursor is passed
        // to the row object and is not closed here.
        return if (cursor == null) null else MediaQueryRow(
            cursor,
            cursor.getColumnIndex(
                MediaStore.MediaColumns._ID
            ),
            cursor.getColumnIndex(
                MediaStore.MediaColumns.DATA
            ),
            cursor.getColumnIndex(
                MediaStore.MediaColumns.DISPLAY_NAME
            ),
            cursor.getColumnIndex(
                MediaStore.MediaColumns.DATE_MODIFIED
            ),
            cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)
        )
    }

    @JvmStatic
    fun queryImages(context: Context, contentUri: Uri, folder: String,
                    limit: Int): VideoQueryModel? {
        val folderQuery = if (folder.isNotEmpty()) MediaStore.MediaColumns.MIME_TYPE + " LIKE '" + folder.replace("'", "''") + "%'" else ""
        val order = MediaStore.MediaColumns.DATE_MODIFIED + " DESC"
        val cursor = queryCursor(
            context,
            contentUri,
            folderQuery,
            PROJECTION_Q,
            order,
            limit
        )
        // Before Q the projection lacks duration, so the constructor without a duration index is
        // used.
        return if (cursor == null) null else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            VideoQueryModel(
                cursor, cursor.getColumnIndex(MediaStore.MediaColumns._ID), cursor.getColumnIndex(
                    MediaStore.MediaColumns.DATA
                ), cursor.getColumnIndex(
                    MediaStore.MediaColumns.DISPLAY_NAME
                ), cursor.getColumnIndex(
                    MediaStore.MediaColumns.DATE_MODIFIED
                ), cursor.getColumnIndex(
                    MediaStore.MediaColumns.MIME_TYPE
                ), cursor.getColumnIndex(
                    MediaStore.Video.VideoColumns.DURATION
                )
            )
        } else VideoQueryModel(
            cursor, cursor.getColumnIndex(MediaStore.MediaColumns._ID), cursor.getColumnIndex(
                MediaStore.MediaColumns.DATA
            ), cursor.getColumnIndex(
                MediaStore.MediaColumns.DISPLAY_NAME
            ), cursor.getColumnIndex(
                MediaStore.MediaColumns.DATE_MODIFIED
            ), cursor.getColumnIndex(
                MediaStore.MediaColumns.MIME_TYPE
            )
        )
    }
}
