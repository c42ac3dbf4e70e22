package com.selvedex.video.meeting.component.inmeeting.video

import android.content.Context
import android.view.View

/** Lends TextureViewRenderers to video views, keyed by the view's identity. */
interface RendererPool {
    fun acquireRenderer(context: Context, viewIdentity: String, videoView: View): TextureViewRenderer?
    fun cancelAcquire(viewIdentity: String)
    fun recycleRenderer(viewIdentity: String, renderer: TextureViewRenderer)
}

/** A context that shares one RendererPool among its video views. */
interface RendererHost {
    fun provideRendererPool(): RendererPool?
}

/** A view that can re-bind its video track. */
interface TrackRefreshable {
    fun refresh()
}
