/*
 * Reuses RcvVideoView with one override: unlike the preview variant, it answers false to
 * getZOrderMediaOverlay and keeps the base class's scaling hook.
 */
package com.selvedex.ui.meetings.rcv.inmeeting.screensharing

import android.content.Context
import android.util.AttributeSet

import com.selvedex.pal.rcv.video.RcvVideoView

class RcvScreenSharingVideoView : RcvVideoView {
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun getZOrderMediaOverlay(): Boolean {
        return false
    }
}
