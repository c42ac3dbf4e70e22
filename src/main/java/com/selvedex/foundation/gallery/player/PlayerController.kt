package com.selvedex.foundation.gallery.player

import android.net.Uri
import android.view.TextureView

/**
 * Receives callbacks from VideoPreviewPlayer, which holds it weakly. textureView must already have
 * a surfaceTexture when binding, because it is wrapped in a new Surface.
 */
interface PlayerController {
    val videoUri: Uri?
    val textureView: TextureView

    /**
     * Player prepared.
     */
    fun onPrepared()

    /**
     * Rendering started.
     */
    fun onRenderingStart()

    /**
     * Video player reset.
     */
    fun onReset()

    /**
     * Render video size.
     */
    fun onVideoSizeChanged(width: Int, height: Int)

    /**
     * Player playback completed.
     */
    fun onPlaybackCompleted()
}
