package com.selvedex.widgets.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.style.LeadingMarginSpan
import androidx.annotation.ColorInt

/**
 * The span draws a horizontal stripe of [stripeWidth] through the vertical middle of the line,
 * starting [gap] pixels from the margin on the side given by the text layout direction.
 */
class QuoteBarLeadingMarginSpan(
    @ColorInt private val color: Int,
    private val stripeWidth: Float,
    private val gap: Int
) : LeadingMarginSpan {

    private val bounds = Rect()
    /**
     * A private paint, so changing color, style and stroke does not disturb the paint used for the
     * text.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getLeadingMargin(first: Boolean): Int {
        // No need to reserve space for us.
        return 0
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        val yPosition = top + (bottom - top) / 2

        this.paint.set(paint)
        this.paint.color = color
        this.paint.style = Paint.Style.FILL
        this.paint.strokeWidth = stripeWidth
        // Half the stripe thickness, rounded; e.g. width 3 gives (3 / 2 + 0.5) = 2, so the stripe
        // covers y ± 2.
        val stripeWidth2 = ((this.paint.strokeWidth + 0.5f).toInt() / 2f + 0.5f).toInt()
        // Left to right runs from x + gap to the canvas's right edge; right to left runs from x -
        // canvas width to x - gap.
        val startX: Int = if (dir > 0) x + gap else x - canvas.width
        val endX: Int = if (dir > 0) canvas.width else x - gap
        bounds.set(startX, yPosition - stripeWidth2, endX, yPosition + stripeWidth2)
        canvas.drawRect(bounds, this.paint)
    }
}
