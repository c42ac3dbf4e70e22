/*
 * Reuses RcvVideoView, overriding two of its hooks: it answers false to
 * shouldVideoScalingFillParent and true to getZOrderMediaOverlay, the pair
 * RcvScreenSharingPreviewView uses for both its shared-screen and participant video.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.screensharing

import android.content.Context
import android.util.AttributeSet

import com.selvedex.pal.rcv.video.RcvVideoView

class RcvScreenSharingPreviewVideoView : RcvVideoView {
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun shouldVideoScalingFillParent(): Boolean {
        return false
    }

    override fun getZOrderMediaOverlay(): Boolean {
        return true
    }
}
