/*
 * Supplies the pager with its item count and per-position media and preview info, and learns which
 * fragment is primary.
 */
package com.selvedex.foundation.gallery.preview

import androidx.fragment.app.Fragment
import com.selvedex.foundation.gallery.model.MediaItem

interface MediaResourceHost {
    fun getCount(): Int
    fun getMediaInfo(position: Int): ImagePreviewInfo
    fun getMediaItem(position: Int): MediaItem?
    fun setPrimaryFragment(fragment: Fragment)
}
