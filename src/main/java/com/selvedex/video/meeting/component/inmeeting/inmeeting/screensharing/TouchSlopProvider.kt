/*
 * Supplies the system's scaled touch slop for a context as a function value, so it can initialize
 * a lazy property.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.screensharing

import android.content.Context
import android.view.ViewConfiguration

internal class TouchSlopProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(context).scaledTouchSlop
    }
}
