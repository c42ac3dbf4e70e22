/*
 * Pages media previews by asking a MediaResourceHost for each item and creating a video or image
 * fragment depending on the item's description. Video fragments are remembered with their page
 * index in a weak map, so resetAdjacentVideos can return neighbouring videos to their thumbnails
 * when the page changes. Only the current page's fragment is resumed, and setPrimaryItem reports
 * that fragment back to the host.
 */
package com.selvedex.foundation.gallery.preview

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.selvedex.uikit.utils.FileSizeUtils
import java.util.WeakHashMap

class MediaPreviewPagerAdapter(
    fragmentManager: FragmentManager,
    private val mediaResourceHost: MediaResourceHost
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Weak keys let destroyed fragments drop out once collected; image fragments are never added.
     */
    private val fragmentPositions = WeakHashMap<VideoPreviewFragment, Int>()

    private fun createFragment(position: Int): Fragment {
        val mediaItem = mediaResourceHost.getMediaItem(position)
        val previewInfo = mediaResourceHost.getMediaInfo(position)
        return if (FileSizeUtils.isVideo(mediaItem?.description)) {
            // Video
            val fragment = VideoPreviewFragment.newInstance(mediaItem, previewInfo)
            fragmentPositions[fragment] = position
            fragment
        } else {
            // Image
            ImagePreviewFragment.newInstance(mediaItem, previewInfo)
        }
    }

    /**
     * Only videos exactly one page away are reset: at position 4, videos at 3 and 5 are reset
     * while those at 2 and 4 are left alone.
     */
    fun resetAdjacentVideos(currentPosition: Int) {
        with(fragmentPositions) {
            forEach {
                val distance = Math.abs(it.value - currentPosition)
                if (distance == 1) {
                    // Fragment is 1 index away
                    it.key?.reset()
                }
            }
        }
    }

    override fun getCount(): Int {
        return mediaResourceHost.getCount()
    }

    override fun getItem(position: Int): Fragment {
        return createFragment(position)
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        if (`object` is Fragment) {
            mediaResourceHost.setPrimaryFragment(`object`)
        }
    }

    companion object {

        private const val TAG = "MediaPreviewPagerAdapter"
    }
}
