/*
 * Names a media source after a numeric id, written as decimal text.
 */
package com.selvedex.foundation.gallery.loader

class MediaIdSource(id: Long) : MediaSource() {
    init {
        name = id.toString()
    }
}
