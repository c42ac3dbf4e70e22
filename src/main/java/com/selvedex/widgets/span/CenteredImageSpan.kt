package com.selvedex.widgets.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * Image span that draws its drawable vertically centered between the line's top and bottom.
 */
class CenteredImageSpan(private val drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        canvas.save()

        // Centres the drawable's bounds between top and bottom and ignores the baseline y; e.g.
        // top 0, bottom 40 and a 20 px drawable give an offset of 10.
        val transY = (bottom - top - drawable.bounds.height()) / 2f + top
        canvas.translate(x, transY)
        drawable.draw(canvas)
        canvas.restore()
    }

}
