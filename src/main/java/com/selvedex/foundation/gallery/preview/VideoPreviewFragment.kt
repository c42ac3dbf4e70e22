/*
 * Shows one video preview page: the arguments carry the media item and preview info, and once the
 * view exists the preview view is set up with the item's URI and the activity's player. When the
 * preview info is flagged, the activity's postponed enter transition is started once. Pausing
 * syncs the player state, and reset shows the thumbnail again.
 */
package com.selvedex.foundation.gallery.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.selvedex.foundation.gallery.model.MediaItem
import com.selvedex.foundation.gallery.player.PlayerProvider
import com.selvedex.uikit.base.fragment.AbstractBaseFragment
import app.binding.VideoPreviewBinding as GalleryVideoPreviewFragmentBinding

class VideoPreviewFragment : AbstractBaseFragment() {

    /**
     * Lazily caches the preview view from the binding on first use.
     */
    private val playerContainer by lazy { binding.mediaPreviewView }
    private val binding get() = requireViewBinding<GalleryVideoPreviewFragmentBinding>()

    private var mediaInfo: ImagePreviewInfo? = null
    private var mediaItem: MediaItem? = null

    private fun bindPlayer() {
        // With no media item, the view is left unconfigured and the postponed transition is not
        // started.
        val mediaItem = mediaItem ?: return
        playerContainer.run {
            setProgressVisible(true)
            uri = mediaItem.uri
            duration = mediaItem.sourceId
            // The player is null unless the activity implements PlayerProvider.
            player = (requireActivity() as? PlayerProvider)?.getVideoPlayer()
            setThumbnailTransitionName(mediaItem.id.toString())
            enableThumbnailPreview()
        }

        finishPostponedTransition()
    }

    private fun finishPostponedTransition() {
        // Starts the postponed enter transition once, then clears the flag.
        mediaInfo?.run {
            if (isCheckable) {
                requireActivity().startPostponedEnterTransition()
                // Clearing the flag on the preview info object keeps later calls from starting the
                // transition again.
                isCheckable = false
            }
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ViewBinding {
        return GalleryVideoPreviewFragmentBinding.inflate(inflater, container, false)
    }

    override fun onPause() {
        // Syncs the view with the player before the fragment finishes pausing.
        playerContainer.syncPlayerState()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindPlayer()
    }

    override fun readArguments(arguments: Bundle?) {
        arguments?.let {
            mediaItem = it.getParcelable(KEY_MEDIA_ITEM)
            mediaInfo = it.getParcelable(KEY_MEDIA_INFO)
        }
    }

    fun reset() {
        // The pager adapter calls this for neighbouring video pages.
        playerContainer?.showThumbnail()
    }

    companion object {

        /**
         * mediaItem may be null, in which case bindPlayer does nothing.
         */
        fun newInstance(mediaItem: MediaItem?, mediaInfo: ImagePreviewInfo) =
            VideoPreviewFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_MEDIA_ITEM, mediaItem)
                    putParcelable(KEY_MEDIA_INFO, mediaInfo)
                }
            }

        private const val KEY_MEDIA_ITEM = "media_item"
        private const val KEY_MEDIA_INFO = "media_info"
    }
}
