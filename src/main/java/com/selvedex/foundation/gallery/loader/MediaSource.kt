package com.selvedex.foundation.gallery.loader

import com.selvedex.foundation.gallery.model.MediaItem
import kotlinx.coroutines.CoroutineScope

/**
 * A Media Source object that means the source(Album/Id) of MediaList.
 */
abstract class MediaSource {
    var name = ""
    var mediaItems: List<MediaItem>? = null

    /**
     * Null by default; subclasses that can load their own items override this.
     */
    open fun createLoader(coroutineScope: CoroutineScope): MediaLoader? = null
}
