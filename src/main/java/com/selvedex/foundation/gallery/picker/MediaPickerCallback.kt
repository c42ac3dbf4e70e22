/*
 * Lets the hosting activity react when a folder is chosen or a thumbnail is tapped in the picker.
 */
package com.selvedex.foundation.gallery.picker

import android.view.View
import app.media.query.MediaFolder
import com.selvedex.foundation.gallery.model.MediaItem

interface MediaPickerCallback {

    fun onFolderSelected(folder: MediaFolder)

    /** Called when a media thumbnail is tapped. */
    fun onMediaItemClicked(
        item: MediaItem,
        folder: MediaFolder?,
        view: View,
        position: Int
    )
}
