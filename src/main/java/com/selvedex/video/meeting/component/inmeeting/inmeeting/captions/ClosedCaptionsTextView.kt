/*
 * Draws one caption's text as wrapped lines, each behind its own dark rounded strip, and keeps
 * only the last lines allowed by the parent. setCaption builds the spannable text, with a coloured
 * and possibly shortened speaker name on tablets, and requests a layout. The parent calls
 * measureWithMaxLines; onMeasure then builds a StaticLayout of just the trailing lines and records
 * how many were used in currentDisplayLine. onDraw paints the strips on an offscreen layer, trims
 * them with a rounded-rect mask bitmap sized to the view, and draws the text shifted right by
 * horizontalPadding.
 */
package com.selvedex.video.meeting.component.inmeeting.inmeeting.captions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.text.SpannableString
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.attofficeathand.android.R
import com.selvedex.uikit.utils.DeviceUtils
import com.selvedex.uikit.utils.ResourceUtils

class ClosedCaptionsTextView : View {
    /**
     * Full caption text; the spans set by setCaption live on this object.
     */
    private var displayText: SpannableString = SpannableString("")
    private var displayLayout: StaticLayout? = null

    private var horizontalPadding: Float = ResourceUtils.getDimensionPixel(
        this.getContext(),
        R.dimen.dimen_8dp
    ).toFloat()
    private var textPaint: TextPaint = TextPaint(129)

    private val cornerRadius: Int
    private val backgroundDrawer: RoundRectDrawer
    private val showSpeakerName: Boolean
    /**
     * Lines actually kept by the last buildDisplayLayout, read by the parent to shrink the budget
     * for later rows.
     */
    var currentDisplayLine: Int = 0
    private var maskBitmap: Bitmap? = null

    /**
     * Line limit from measureWithMaxLines; 0 makes the view measure and draw as empty.
     */
    private var maxDisplayLine: Int = 0

    /**
     * Changing it updates the paint only; callers must trigger a new measure for the layout to
     * change.
     */
    var textSize: Float = ResourceUtils.getDimensionPixel(
        this.getContext(),
        R.dimen.closed_captions_size_small
    ).toFloat()
        set(value) {
            if (field != value) {
                textPaint.setTextSize(value)
                field = value
            }
        }

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        this.cornerRadius = ResourceUtils.getDimensionPixel(
            context,
            R.dimen.closed_captions_background_conner_size
        )
        this.backgroundDrawer = RoundRectDrawer(this.cornerRadius.toFloat())
        // The speaker name prefix is shown only on tablets.
        this.showSpeakerName = DeviceUtils.isTablet(context)
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.ClosedCaptionsTextView)
        this.horizontalPadding = array.getDimension(
            0,
            ResourceUtils.getDimensionPixel(context, R.dimen.dimen_8dp).toFloat()
        )
        val textColor: Int = array.getColor(1, -1)
        array.recycle()
        textPaint.setTextSize(this.textSize)
        textPaint.setColor(textColor)
    }

    private fun textWidth(widthMeasureSpec: Int): Int {
        val it = View.MeasureSpec.getSize(widthMeasureSpec)
        val mode = View.MeasureSpec.getMode(widthMeasureSpec)
        // Unspecified width yields 0, which onMeasure turns into a 0 by 0 size.
        val textMaxWidth = if (mode != View.MeasureSpec.AT_MOST && mode != View.MeasureSpec.EXACTLY) 0 else it
        return textMaxWidth
    }

    /**
     * Non-exact height is the layout's height, capped by the spec size in at-most mode, or 0 with
     * no layout.
     */
    private fun textHeight(heightMeasureSpec: Int): Int {
        val it = View.MeasureSpec.getSize(heightMeasureSpec)
        val mode = View.MeasureSpec.getMode(heightMeasureSpec)
        if (mode != View.MeasureSpec.EXACTLY) {
            val textHeight = this.displayLayout?.getHeight() ?: 0
            return if (mode == View.MeasureSpec.AT_MOST) textHeight.coerceAtMost(
                it
            ) else textHeight
        } else {
            return it
        }
    }

    // Keeps only the last lines of the text that fit into maxDisplayLine
    private fun buildDisplayLayout(width: Int) {
        if (this.maxDisplayLine == 0 || this.displayText.length == 0 || width < 0) {
            this.displayLayout = null
        } else {
            val text: SpannableString = this.displayText
            val tempLayout = StaticLayout.Builder.obtain(
                text,
                0,
                text.length,
                this.textPaint,
                width
            ).build()
            val lineCount = tempLayout.lineCount
            val maxLine = this.maxDisplayLine.coerceAtMost(lineCount)
            val start = tempLayout.getLineStart(lineCount - maxLine)
            val end = tempLayout.getLineEnd(lineCount - 1)
            val visibleText = this.displayText.subSequence(start, end)
            this.displayLayout = StaticLayout.Builder.obtain(
                visibleText,
                0,
                visibleText.length,
                this.textPaint,
                width
            ).build()
            // Only set on this branch; a null layout leaves the previous count in place.
            this.currentDisplayLine = maxLine
        }
    }

    private fun drawCaptionBackground(canvas: Canvas) {
        val layout = this.displayLayout
        if (layout != null) {
            val paint = Paint(1)
            // The strips and mask are drawn into their own layer so the DST_IN step trims only
            // these strips, not what is already on the canvas.
            val layer = canvas.saveLayer(
                0.0f,
                0.0f,
                canvas.getWidth().toFloat(),
                canvas.getHeight().toFloat(),
                paint
            )
            paint.setColor(this.getContext().getColor(R.color.color_neutral_b06_80_percent))
            val n = layout.lineCount
            for (i in 0 until n) {
                val lineBottom = layout.getLineBottom(i)
                val lineTop = layout.getLineTop(i)
                val lineWidth = layout.getLineWidth(i)
                // Each strip starts at minus the corner radius, pushing its left rounded corners
                // off-canvas, and spans the line width plus padding on both sides.
                this.backgroundDrawer.drawRoundRect(
                    canvas,
                    paint,
                    -this.cornerRadius.toFloat(),
                    lineTop.toFloat(),
                    lineWidth + horizontalPadding * 2,
                    lineBottom.toFloat()
                )
            }

            // Clip the line backgrounds with the rounded mask of the whole view
            paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.DST_IN))
            // DST_IN keeps strip pixels only where the mask is opaque; the mask's colour plays no
            // part, only its alpha.
            this.ensureMaskBitmap(this.measuredWidth, this.measuredHeight)
            val mask = this.maskBitmap
            if (mask != null) {
                canvas.drawBitmap(mask, 0.0F, 0.0F, paint)
                paint.setXfermode(null)
            }

            canvas.restoreToCount(layer)
        }
    }

    /**
     * A new bitmap is made only when none exists or the view size changed, and the old one is
     * recycled first; the rounded rect is redrawn on every call.
     */
    private fun ensureMaskBitmap(width: Int, height: Int) {
        val current = this.maskBitmap
        if (current == null) {
            this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        } else if (width != current.getWidth() || height != current.getHeight()) {
            current.recycle()

            this.maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        }

        maskBitmap?.let { mask ->
            val canvas = Canvas(mask)
            val paint = Paint(1)
            paint.setColor(Color.BLUE)
            val r = this.cornerRadius.toFloat()

            canvas.drawRoundRect(0.0f, 0.0f, width.toFloat(), height.toFloat(), r, r, paint)
        }
    }

    private fun setDisplaySpannedText(text: SpannableString) {
        this.displayText = text
        this.requestLayout()
        this.invalidate()
    }

    /**
     * Example: "Alex" gives "Alex: text" with the colour span over 0..5, covering "Alex:". A
     * 25-character name keeps 20 characters plus "…", and the span 0..22 covers name, ellipsis and
     * colon.
     */
    fun setCaption(displayName: String, transcript: String) {
        if (this.showSpeakerName) {
            val targetSpan: String
            var lastIndex: Int
            if (displayName.length > MAX_NAME_LENGTH) {
                lastIndex = MAX_NAME_LENGTH
                targetSpan = displayName.substring(0, lastIndex)
                this.setDisplaySpannedText(
                    SpannableString(
                        targetSpan + '…'.toString() + ": " + transcript
                    )
                )
                lastIndex = targetSpan.length + 1
            } else {
                this.setDisplaySpannedText(
                    SpannableString("$displayName: $transcript")
                )
                lastIndex = displayName.length
            }

            // Applied after setDisplaySpannedText, which only requested layout and redraw, so the
            // colour is in place before measuring and drawing.
            this.displayText.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.colorVideo01)),
                0,
                lastIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            this.setDisplaySpannedText(SpannableString(transcript))
        }
    }

    fun measureWithMaxLines(widthMeasureSpec: Int, heightMeasureSpec: Int, maxLines: Int) {
        this.maxDisplayLine = maxLines
        // A zero budget forces an exact 0 by 0 size, so rows beyond the budget take no space.
        if (this.maxDisplayLine == 0) {
            this.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.EXACTLY)
            )
        } else {
            this.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /**
     * The mask is recreated on the next draw, so this only frees memory between uses.
     */
    fun releaseMaskBitmap() {
        this.maskBitmap?.recycle()
        this.maskBitmap = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (this.displayText.length > 0 && this.maxDisplayLine != 0) {
            this.drawCaptionBackground(canvas)
            canvas.save()
            // Text is shifted by the same padding that widened the strips, keeping it inside its
            // background.
            canvas.translate(this.horizontalPadding, 0.0f)
            val layout = this.displayLayout
            if (layout != null) {
                layout.draw(canvas)
            }

            canvas.restore()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (this.maxDisplayLine != 0 && this.displayText.length != 0) {
            val width = this.textWidth(widthMeasureSpec)
            if (width <= 0) {
                this.setMeasuredDimension(0, 0)
            } else {
                // Text wraps within the measured width minus padding on both sides, while the view
                // itself takes the full width.
                val maxLineWidth = width - this.horizontalPadding * 2
                this.buildDisplayLayout(maxLineWidth.toInt())
                val height = this.textHeight(heightMeasureSpec)
                this.setMeasuredDimension(width, height)
            }
        } else {
            this.setMeasuredDimension(0, 0)
        }
    }

    companion object {
        private val MAX_NAME_LENGTH: Int = 20
    }
}
