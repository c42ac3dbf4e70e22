/*
 * Listens for the end of a Fresco thumbnail load in a VideoPlayerContainerView. Whether the image
 * loads or fails, it hides the container's progress bar and shows the central play button, so the
 * user can start playback either way.
 */
package com.selvedex.foundation.gallery.player

import android.graphics.drawable.Animatable

import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo
import com.selvedex.uikit.utils.Logger

class ThumbnailControllerListener(private val view: VideoPlayerContainerView) :
    BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        super.onFinalImageSet(id, imageInfo, animatable)
        view.setProgressVisible(false)
        view.controllerView.setCentralPlayVisible(true)
    }

    /**
     * A failed thumbnail is only logged, so the play button still appears over an empty preview.
     */
    override fun onFailure(id: String?, throwable: Throwable?) {
        super.onFailure(id, throwable)
        view.setProgressVisible(false)
        view.controllerView.setCentralPlayVisible(true)
        Logger.i("VideoPlayerContainerView", "(VideoPlayerContainerView.kt:95) onFailure Set thumbnail failed.")
    }
}
