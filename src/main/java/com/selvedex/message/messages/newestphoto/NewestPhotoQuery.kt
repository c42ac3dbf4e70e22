/*
 * Looks up the most recent image added to shared storage within the last minute and reports it to
 * a NewestPhotoListener at most once per image id. queryNewestPhoto starts an asynchronous
 * MediaStore query through the nested QueryHandler. onQueryComplete turns the first row into a
 * MediaItem and passes it, or null, to the callback. The callback compares the id with the one
 * kept in AppSharedPreferences, stores the new id and only then calls showPhoto.
 */
package com.selvedex.message.messages.newestphoto

import android.annotation.SuppressLint
import android.content.AsyncQueryHandler
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.settings.base.AppSharedPreferences

internal class NewestPhotoQuery(private val context: Context, private val photoView: NewestPhotoListener) {

    fun queryNewestPhoto() {
        val queryHandler = QueryHandler(context.contentResolver) { media ->
            media?.let {
                // Comparing with the stored id keeps the same photo from being shown again on
                // later queries; a null result is dropped silently.
                if (it.id != AppSharedPreferences.instance.lastNewestPhotoId) {
                    AppSharedPreferences.instance.lastNewestPhotoId = it.id
                    photoView.showPhoto(media)
                }
            }
        }

        // date_added counts seconds, so the milliseconds are divided by 1000; with current = 1000
        // the selection covers 940 to 1000 inclusive.
        val current = System.currentTimeMillis() / 1000
        queryHandler.startQuery(
            0, null,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            null,
            "date_added >= ? and date_added <= ?",
            arrayOf((current - 60).toString(), current.toString()),
            "date_added DESC"
        )
    }

    class QueryHandler(
        contentResolver: ContentResolver,
        private val callback: (MediaItem?) -> Unit
    ) : AsyncQueryHandler(contentResolver) {
        @SuppressLint("Range")
        override fun onQueryComplete(token: Int, cookie: Any?, c: Cursor?) {
            super.onQueryComplete(token, cookie, c)
            // use closes the cursor, and a null cursor or an empty result yields null; because of
            // the DESC sort order, the first row is the newest image.
            val media = c?.use {
                if (it.moveToFirst()) {
                    val id = it.getLong(it.getColumnIndex(MediaStore.MediaColumns._ID))
                    val data = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DATA))
                    val name = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                    val lastModifiedTime = it.getLong(it.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED))
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id
                    )
                    return@use MediaItem(
                        id, name, data, null, 0, 0, lastModifiedTime, contentUri, null, MediaItem.UNSET_LONG
                    )
                } else null
            }
            callback(media)
        }
    }
}
