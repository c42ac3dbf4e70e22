/*
 * Lets an implementer supply a VideoPreviewPlayer to whoever asks for one.
 */
package com.selvedex.foundation.gallery.player

interface PlayerProvider {
    fun getVideoPlayer(): VideoPreviewPlayer
}
