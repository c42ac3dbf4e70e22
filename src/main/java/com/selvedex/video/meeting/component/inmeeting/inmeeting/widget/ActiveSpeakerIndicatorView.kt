/*
 * Shows a one-line "is speaking" label with the speaker's name tinted, drawn over a translucent
 * rectangle and sized to the text plus padding. updateDisplayName rebuilds a StaticLayout through
 * updateDisplayText and then requests layout. onMeasure takes the width of that layout's first
 * line and its height, and onDraw paints the background and then the layout shifted by the
 * padding. A name too long for the width budget is cut and given an ellipsis so the text stays on
 * one line, and an empty or null name collapses the view to zero size.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.ResourceUtils

class ActiveSpeakerIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {
    /**
     * Added on both sides when measuring and used as the text origin when drawing.
     */
    private val horizontalPadding = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_8dp).toFloat()
    private val verticalPadding = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_2dp).toFloat()

    private var textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG)
    private var layout: StaticLayout? = null

    var bottomOffset = 0
        set(value) {
            if (field != value) {
                field = value
                requestLayout()
            }
        }

    var displayName: String? = ""
    var displayText: String = ""
    /**
     * Width budget in pixels for the whole label; text that wraps at this width counts as too
     * long.
     */
    private var maxWidth = 0

    init {
        textPaint.color = Color.WHITE
        textPaint.textSize = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_12dp).toFloat()
        maxWidth = ResourceUtils.getDimensionPixel(context, R.dimen.dimen_160dp)
    }

    private fun createLayout(text: CharSequence, maxWidth: Int): StaticLayout {
        return StaticLayout.Builder.obtain(text, 0, text.length, textPaint, maxWidth).build()
    }

    /**
     * Reads only the first line, so for text wider than maxWidth this is the width of the part
     * that fits, not of the whole string.
     */
    private fun measureTextWidth(text: String, maxWidth: Int): Int {
        return createLayout(text, maxWidth).getLineWidth(0).toInt()
    }

    private fun drawBackground(canvas: Canvas) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // The rectangle is drawn into an offscreen layer covering the canvas, and
            // restoreToCount composites that layer back.
            val saveCount = canvas.saveLayer(0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(), this)
            color = context.getColor(R.color.color_neutral_b06_60_percent)
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), this)
            canvas.restoreToCount(saveCount)
        }
    }

    /**
     * Builds displayText and the drawn layout from displayName. It must run before onMeasure for a
     * new name to change the size, and updateDisplayName calls it before requesting layout.
     */
    private fun updateDisplayText() {
        var currentName = displayName
        displayText = context.getString(R.string.is_speaking, currentName)
        val layout = createLayout(displayText, maxWidth)
        val maxLineWidth = maxWidth
        // Two or more lines at maxWidth means the name has to be cut.
        if (layout.lineCount > 1) {
            // Shorten the name so that the whole text fits on one line.
            val ellipsis = context.getString(R.string.ellipsis)
            val baseText = context.getString(R.string.is_speaking, "")

            displayName?.let {
                val ellipsisWidth = measureTextWidth(ellipsis, maxWidth)

                // Space left for the name. For example, with maxWidth 480, the text without a name
                // at 200 and the ellipsis at 20, the name gets 260 pixels.
                val maxTextWidth = maxLineWidth - measureTextWidth(baseText, maxLineWidth) - ellipsisWidth

                // Laying the name out at that budget and taking the end of its first line keeps
                // just the characters that fit.
                val name = it.substring(0, createLayout(it, maxTextWidth).getLineEnd(0))
                currentName = "$name$ellipsis"
                displayText = context.getString(R.string.is_speaking, currentName)
            }
        }

        val spannable = SpannableString(displayText)
        // The span covers the first currentName.length characters, which is the name only when the
        // is_speaking format puts the name first; a null name gives an empty span.
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorSuccessF11)),
            0,
            currentName?.length ?: 0,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Double width gives room beyond maxWidth, so the shortened text is laid out without
        // wrapping at maxWidth.
        this.layout = createLayout(spannable, maxLineWidth * 2)
    }

    fun updateDisplayName(name: String) {
        if (displayName != name) {
            displayName = name
            updateDisplayText()
            invalidate()
            requestLayout()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawBackground(canvas)

        canvas.save()
        canvas.translate(horizontalPadding, verticalPadding)
        layout?.draw(canvas)
        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measure specs are ignored, and the size comes only from the layout and the padding. An
        // empty name also drops the layout, so onDraw draws no text.
        if (displayName.isNullOrEmpty()) {
            setMeasuredDimension(0, 0)
            layout = null
        } else {
            setMeasuredDimension(
                horizontalPadding.toInt() * 2 + (layout?.getLineWidth(0)?.toInt() ?: 0),
                verticalPadding.toInt() * 2 + (layout?.height ?: 0)
            )
        }
    }
}
