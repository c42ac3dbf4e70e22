/*
 * Local camera preview built on RcvVideoView. It supplies its own layout and tells the base class
 * to fill its parent when scaling and to use media-overlay z-ordering. It adds a loading layer
 * that can be shown or hidden, and showing it also starts the switch icon's animation when that
 * icon holds an AnimatedVectorDrawable.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.widget

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.attofficeathand.android.R
import com.selvedex.pal.rcv.video.RcvVideoView

class RcvLocalVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RcvVideoView(context, attrs, defStyleAttr) {
    override fun getLayoutId(): Int {
        return R.layout.rcv_local_video_view_layout
    }

    fun hideLoadingLayer() {
        findViewById<FrameLayout>(com.selvedex.ui.R.id.loadingLayer).visibility = View.GONE
    }

    fun showLoadingLayer() {
        findViewById<FrameLayout>(com.selvedex.ui.R.id.loadingLayer).visibility = View.VISIBLE
        (findViewById<ImageView>(com.selvedex.ui.R.id.switchIcon).drawable as? AnimatedVectorDrawable)?.start()
    }

    override fun getZOrderMediaOverlay(): Boolean = true

    override fun shouldVideoScalingFillParent(): Boolean = true
}
