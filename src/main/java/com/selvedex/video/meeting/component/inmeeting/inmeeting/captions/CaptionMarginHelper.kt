/*
 * Base for caption margin policies: subclasses supply the left and right margins, and applyMargins
 * writes both into the caption list view's margin layout params.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.view.ViewGroup

abstract class CaptionMarginHelper {
    abstract fun getLeftMargin(): Int

    abstract fun getRightMargin(): Int

    fun applyMargins(captionListView: ClosedCaptionsListView) {
        val layoutParams = captionListView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            it.leftMargin = getLeftMargin()
            it.rightMargin = getRightMargin()
        }
        captionListView.layoutParams = layoutParams
    }
}
