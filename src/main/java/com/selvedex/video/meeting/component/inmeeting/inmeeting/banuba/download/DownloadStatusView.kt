/*
 * Wraps a horizontal platform ProgressBar so that callers set a download's progress through one
 * method.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.banuba.download

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A background's download progress, 0 to 100. */
class DownloadStatusView(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    /**
     * ProgressBar clamps values outside 0 to its max of 100.
     */
    fun updateProgress(progress: Int) {
        this.progress = progress
    }
}
