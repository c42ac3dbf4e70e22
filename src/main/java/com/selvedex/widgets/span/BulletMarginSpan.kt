/*
 * Draws a filled circle in the leading margin, beside the first line of the text where this span
 * starts, placed according to [level]. setColor gives the circle its own color; otherwise the
 * paint's current color is used. The paint's style and color are restored after the circle is
 * drawn, so text drawn later with the same paint is unaffected.
 */
package com.selvedex.widgets.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.style.LeadingMarginSpan

/**
 * This span draws a bullet for list items.
 *
 * The span will draw a bullet that is indented [level] levels (so that lists can have nested bullets).
 */
class BulletMarginSpan(private val level: Int, private val indentWidth: Int, private val radius: Float) :
    LeadingMarginSpan {
    private var color: Int = 0
    /**
     * Set only by setColor, so that a color value of 0 can still be chosen on purpose.
     */
    private var hasColor = false

    fun setColor(color: Int) {
        this.color = color
        this.hasColor = true
    }

    private val bounds = Rect()

    override fun drawLeadingMargin(
        canvas: Canvas,
        p: Paint,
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
        // Wrapped lines, and paragraphs that begin after the span's start, get no bullet.
        if (first && SpanUtils.isSpanStartingAt(start, text, this)) {
            val dotWidth = p.measureText(". ")
            val numberWidth = p.measureText("1")
            val bullX: Float =
                if (dir >= 0) {
                    // Left-to-right example: level 2, indentWidth 40, dotWidth 10 and numberWidth
                    // 8 give 80 - 10 - 4 = 66.
                    level * indentWidth - dotWidth - numberWidth / 2
                } else {
                    // Right-to-left mirrors the position from the right edge of the canvas clip
                    // bounds.
                    canvas.getClipBounds(bounds)
                    bounds.width() - level * indentWidth + dotWidth + numberWidth / 2
                }
            val bullY = (top + bottom) / 2f
            val oldColor = p.color
            val oldStyle = p.style
            p.style = Paint.Style.FILL
            if (hasColor) {
                p.color = color
            }
            canvas.drawCircle(bullX, bullY, radius, p)
            p.style = oldStyle
            p.color = oldColor
        }
    }

    /**
     * Returns the same width for first and later lines, whatever the level.
     */
    override fun getLeadingMargin(first: Boolean): Int {
        return indentWidth
    }
}
