package app.numbering

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.Layout
import android.text.TextUtils
import android.text.style.LeadingMarginSpan
import com.selvedex.widgets.span.SpanUtils

class LeadingNumberSpan(
    private val level: Int,
    private val width: Int,
    number: String
) : LeadingMarginSpan {

    private val label: String
    private var hasCustomColor = false
    private var customColor = 0
    private val bounds = Rect()

    init {
        label = "$number. "
    }

    fun setCustomColor(color: Int) {
        customColor = color
        hasCustomColor = true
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
        // Draw only on a paragraph's first line, and only where this span starts.
        if (first && SpanUtils.isSpanStartingAt(start, text, this)) {
            if (TextUtils.isEmpty(label)) return
            val w = paint.measureText(label)
            // Left-to-right text right-aligns the label to end at level * width; e.g. level 2,
            // width 40 and a 30px label draw at x = 50.
            val coordinate: Float = if (dir >= 0) {
                (level * width - w)
            } else {
                canvas.getClipBounds(bounds)
                (bounds.width() - level * width + w)
            }
            // The paint is passed in by the layout, so its color is restored after drawing the
            // label.
            val oldColor = paint.color
            if (hasCustomColor) {
                paint.color = customColor
            }
            canvas.drawText(label, coordinate, baseline.toFloat(), paint)
            paint.color = oldColor
        }
    }

    override fun getLeadingMargin(first: Boolean): Int {
        return width
    }
}
