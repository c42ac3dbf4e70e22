/*
 * Receives the newest photo that was found so that a view can display it.
 */
package com.selvedex.message.messages.newestphoto

import com.selvedex.foundation.gallery.model.MediaItem
import base.BaseView

interface NewestPhotoListener : BaseView {
    fun showPhoto(mediaItem: MediaItem)
}
