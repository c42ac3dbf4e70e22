/*
 * Callbacks that report changes to an attachment list, by position or by URI, so a view can
 * refresh its rows.
 */
package com.selvedex.message.messages.compose.attachment

import android.net.Uri

interface AttachmentChangeListener {
    fun onItemChanged(position: Int)

    fun onDataSetChanged(changeUris: List<Uri>)

    fun onItemRemoved(changeUri: Uri, position: Int)

    fun onItemsInserted(changeUris: List<Uri>)
}
