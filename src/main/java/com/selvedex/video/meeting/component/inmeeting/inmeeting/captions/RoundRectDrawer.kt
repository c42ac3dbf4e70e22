/*
 * Draws a rounded rectangle with the given bounds and paint, using the one radius fixed at
 * construction for every corner.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.graphics.Canvas
import android.graphics.Paint

class RoundRectDrawer(private val radius: Float) {
    fun drawRoundRect(
        canvas: Canvas,
        paint: Paint,
        left: Float,
        top: Float,
        right: Float,
        bottom: Float
    ) {
        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paint)
    }
}
